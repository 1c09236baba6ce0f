/*
 * Text label that shows a user name and colours it from ChatSession's lists: green when the name
 * is in the friend names, red when it is in the enemy names, otherwise black. It joins four
 * ChatSession listener registrations, and each callback recolours only when its event's
 * value.result is true. Attaching recolours so that list changes made while detached appear.
 * Detaching drops all four registrations until the next attach.
 */
package com.albenix.estmeshmobile.client.widget;

import android.content.Context;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.events2.ChatSession;
import com.albenix.estmeshmobile.client.runtime.events2.ErrorListener;
import com.albenix.estmeshmobile.client.runtime.events2.ResultListener;
import com.albenix.estmeshmobile.client.runtime.events2.SaveListener;
import com.albenix.estmeshmobile.client.runtime.events2.SyncListener;
import com.albenix.estmeshmobile.client.runtime.events2.holder.FriendAddEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.FriendRemoveEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.EnemyAddEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.EnemyRemoveEvent;

public final class UserNameTextView extends TextLabel implements ErrorListener, ResultListener, SaveListener, SyncListener {

  /**
   * No name is set here, so the text stays empty and updateTextColor leaves the colour alone until
   * setUserName supplies one.
   */
  public UserNameTextView(Context context,
                          ViewGroup.LayoutParams layoutParameters,
                          float textSize)
  {
    super(context, layoutParameters, textSize);

    registerListeners();
  }

  public UserNameTextView(Context context,
                          ViewGroup.LayoutParams layoutParameters,
                          float textSize,
                          String userName)
  {
    super(context, layoutParameters, textSize);

    registerListeners();

    // Both constructors register before any name exists; this one then colours the given name
    // right away.
    setUserName(userName);
  }

  /**
   * Registration happens at construction and again in onAttachedToWindow; onDetachedFromWindow
   * removes it.
   */
  private void registerListeners()
  {
    ChatSession.addContactListener(this);
    ChatSession.addGroupListener(this);
    ChatSession.addPresenceListener(this);
    ChatSession.addReadListener(this);
  }

  /**
   * This mirrors registerListeners one call for one, so each add has a matching remove; the two
   * methods must change together.
   */
  private void unregisterListeners()
  {
    ChatSession.removeContactListener(this);
    ChatSession.removeGroupListener(this);
    ChatSession.removePresenceListener(this);
    ChatSession.removeReadListener(this);
  }

  /**
   * Reads the current text, so it recolours whatever setUserName last stored. Friends are checked
   * first, so a name in both lists turns green.
   */
  private void updateTextColor()
  {
    // Empty text, as after the constructor without a name or after setUserName(null), is skipped
    // and the previous colour is kept.
    if (getText().length() > 0)
    {
      if (ChatSession.getFriendNames().contains(getText().toString()))
        setTextColor(ColorPalette.green);
      else if (ChatSession.getEnemyNames().contains(getText().toString()))
        setTextColor(ColorPalette.red);
      else
        setTextColor(ColorPalette.black);
    }
  }

  /**
   * The view recolours only on a true result; a false result leaves the colour unchanged.
   */
  @Override
  public void onError(FriendAddEvent box)
  {
    if (box.value.result)
      updateTextColor();
  }

  /**
   * This uses the same rule as the other callbacks: it recolours only when value.result is true.
   */
  @Override
  public void onResult(FriendRemoveEvent box)
  {
    if (box.value.result)
      updateTextColor();
  }

  /**
   * A true result re-runs the full friend and enemy lookup, not just the list this event concerns.
   */
  @Override
  public void onSave(EnemyAddEvent box)
  {
    if (box.value.result)
      updateTextColor();
  }

  /**
   * Nothing happens when value.result is false.
   */
  @Override
  public void onSync(EnemyRemoveEvent box)
  {
    if (box.value.result)
      updateTextColor();
  }

  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();

    registerListeners();
    // This recolours to catch list changes made while the view was detached and missed the events.
    updateTextColor();
  }

  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();

    // Once this runs, ChatSession events stop reaching the label until it is attached again.
    unregisterListeners();
  }

  /**
   * Sets the text and colours it straight from the given name, checking friends before enemies as
   * updateTextColor does. With null the text becomes empty and the colour is unchanged, while an
   * empty string is still looked up in both lists.
   */
  public void setUserName(String text)
  {
    setText(text);

    if (text != null)
      if (ChatSession.getFriendNames().contains(text))
        setTextColor(ColorPalette.green);
      else if (ChatSession.getEnemyNames().contains(text))
        setTextColor(ColorPalette.red);
      else
        setTextColor(ColorPalette.black);
  }
}
