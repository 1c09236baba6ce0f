/*
 * A button that keeps the enabled state callers ask for and applies it only while unlocked. It
 * registers with the GameEngine when built. A stop event locks it, so later setEnabled calls are
 * only stored. A start event unlocks it and applies the last stored value. Detaching from the
 * window removes the registrations.
 */
package com.albenix.estmeshmobile.client.callwindow;

import android.content.Context;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.cards.GameEngine;
import com.albenix.estmeshmobile.client.cards.StartListener;
import com.albenix.estmeshmobile.client.cards.StopListener;
import com.albenix.estmeshmobile.client.widget.PaddedButton;

final class LockableView extends PaddedButton implements StartListener, StopListener {
  private final GameEngine controller;

  /**
   * Last value passed to setEnabled, kept while locked so onStart can apply it.
   */
  private boolean wantEnabled = true;
  private boolean locked = false;

  LockableView(Context context, int id, ViewGroup.LayoutParams layoutParams, float padding,
      String overlayDrawable, GameEngine controller) {
    super(context, id, layoutParams, padding, overlayDrawable);
    this.controller = controller;
    registerListeners();
  }

  private void registerListeners() {
    controller.addStopListener(this);
    controller.addBoardListener(this);
  }

  private void unregisterListeners() {
    controller.removeStopListener(this);
    controller.removeBoardListener(this);
  }

  private void applyEnabled() {
    if (!locked) {
      super.setEnabled(wantEnabled);
    }
  }

  /**
   * StartListener implementation
   */
  @Override
  public void onStart() {
    locked = false;
    // For example, setEnabled(false) called between a stop and this start disables the button only
    // now.
    applyEnabled();
  }
  
	/*
   * StopListener implementation.
	 */
  @Override
  public void onStop() {
    // Leaves the current enabled state as it is and only defers later setEnabled calls.
    locked = true;
  }

	/*
   * View overrides
	 */
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    // Undoes the registrations made in the constructor.
    unregisterListeners();
  }

  @Override
  public void setEnabled(boolean enabled) {
    wantEnabled = enabled;

    if (!locked) {
      super.setEnabled(wantEnabled);
    }
  }
}
