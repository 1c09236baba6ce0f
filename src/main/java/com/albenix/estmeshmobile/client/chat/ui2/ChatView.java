/*
 * Shows the current room's chat as a vertical stack: a header, a toolbar of three panel toggles,
 * the message list with a panel overlay on top of it, and an input row with a send button.
 * Messages come from the list ArenaManager holds, wrapped by a MessageAdapter. The view registers
 * itself with ArenaManager for room events when constructed and unregisters when detached from its
 * window. Each event for the current room re-notifies the adapter and jumps to the newest message.
 * Typed text, picked emoji codes, sound names and quick replies all go out through
 * ArenaManager.sendColoredMessage with the colour "Black".
 */
package com.albenix.estmeshmobile.client.chat.ui2;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.game.ColoredMessage;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.colors.SoundRegistry;
import com.albenix.estmeshmobile.client.runtime.callbacks.StatusListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.ProgressListener;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaLeaveListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.RecordListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.SampleListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.ResultListener;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaManager;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.ChatEvent;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.DisconnectEvent;
import com.albenix.estmeshmobile.client.runtime.arena.event.ArenaLeftEvent;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.JoinEvent;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.KickEvent;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.PasswordEvent;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.runtime.events2.ChatSession;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.GridListView;
import com.albenix.estmeshmobile.client.widget.InputField;
import com.albenix.estmeshmobile.client.widget.ItemListView;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.PaddedButton;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;
import com.albenix.estmeshmobile.client.widget.TextLabel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/** In-room written chat view with emoji/sound/shortcut panels, input field and send button. */
public final class ChatView extends LinearContainer implements
    StatusListener, ProgressListener, ArenaLeaveListener, RecordListener, SampleListener,
    ResultListener {

  /**
   * Wraps the list returned by ArenaManager.getChatMessages(), so calling notifyDataSetChanged
   * shows entries added to that list elsewhere; it is created before buildLayout because
   * buildInputRow hands it to the message list view.
   */
  private final MessageAdapter messageAdapter;
  /**
   * Set in buildInputRow; scrollToLatest dereferences it, which works once the constructor has run
   * buildLayout.
   */
  private ItemListView messageList = null;
  private InputField inputField = null;
  /**
   * Holds at most one panel at a time, because every show method calls clearPanels before adding
   * its own view.
   */
  private FrameContainer panelHolder = null;
  /**
   * Each of these three panel fields is non-null while its panel sits in panelHolder; the toolbar
   * toggles and the item clicks read them to decide between opening and closing.
   */
  private GridListView emojiGrid = null;
  /**
   * Holds the grid of SoundRegistry sound names built by showColorPanel.
   */
  private GridListView colorGrid = null;
  private ItemListView stickerList = null;

  /**
   * Order matters: the adapter must exist before buildLayout passes it to the list view, and the
   * final scroll needs the messageList that buildLayout creates.
   */
  public ChatView(Context context, ViewGroup.LayoutParams params) {
    super(context, params, LinearLayout.VERTICAL);
    messageAdapter = new MessageAdapter(context, android.R.layout.simple_list_item_1, ArenaManager.getChatMessages());
    buildLayout(context);
    registerBusListeners();
    scrollToLatest();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Pairs with registerBusListeners in the constructor, so ArenaManager stops calling back into
    // a view that has left the window.
    unregisterBusListeners();
  }

  /**
   * Children stack top to bottom in this order; the input row alone has zero height and weight
   * 1.0, so it takes whatever height the header, toolbar and send bar leave.
   */
  private void buildLayout(Context context) {
    addView(buildHeader(context));
    addView(buildToolbar(context));
    addView(buildInputRow(context));
    addView(buildSendBar(context));
  }

  /** Plays a sound effect, releasing it after completion. */
  private void playSound(int soundResid) {
    // A new player is made on each call, so overlapping sounds each get their own instance, and
    // each instance is reset and released by the completion listener once it finishes playing.
    MediaPlayer sound = MediaPlayer.create(getContext(), soundResid);
    sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mp) {
        ((MediaPlayer) mp).reset();
        ((MediaPlayer) mp).release();
      }
    });
    sound.start();
  }

  private FrameContainer buildInputRow(Context context) {
    // Zero height with weight 1.0 lets this frame fill the vertical space left over in the parent
    // column.
    FrameContainer scroller = new FrameContainer(context, new LinearLayout.LayoutParams(
        LayoutParams.FILL_PARENT, 0, 1.0f));

    messageList = new ItemListView(context, new FrameLayout.LayoutParams(
        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT), messageAdapter);
    // Stacking from the bottom with always-scroll transcript mode keeps the newest message in view
    // as the list grows.
    messageList.setStackFromBottom(true);
    messageList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

    // Added to the frame after messageList, so this overlay is drawn on top of the messages; an
    // open panel covers the list, while an empty panelHolder leaves it visible.
    LinearContainer input = new LinearContainer(context, new FrameLayout.LayoutParams(
        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT), LinearLayout.VERTICAL);
    panelHolder = new FrameContainer(context, new LinearLayout.LayoutParams(
        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    input.addView(panelHolder);

    scroller.addView(messageList);
    scroller.addView(input);
    return scroller;
  }

  // Drop references to event bus subscribers when no longer needed.
  private void unregisterBusListeners() {
    ArenaManager.removeStatusListener(this);
    ArenaManager.removeProgressListener(this);
    ArenaManager.removeListener(this);
    ArenaManager.removeRecordListener(this);
    ArenaManager.removeSampleListener(this);
    ArenaManager.removeResultListener(this);
  }

  /** Builds the message input field and send button. */
  private LinearContainer buildSendBar(final Context context) {

    LinearContainer layout = new LinearContainer(context, new LinearLayout.LayoutParams(
        LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

    // Zero width with weight 1.0 makes the field take all the width the send button leaves; the
    // height is 48 converted by ScreenMetrics.toPixels, matching the button.
    inputField = new InputField(context, new LinearLayout.LayoutParams(0, ScreenMetrics.toPixels(48.0), 1.0f), TextSizer.textSize);
    inputField.setPadding(ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0), 0);
    inputField.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);


    final PaddedButton send = new PaddedButton(context, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
      ScreenMetrics.toPixels(48.0)), TextSizer.textSize + 2.0f, "Send");

    send.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Empty input sends nothing and leaves the keyboard as it is.
        if (inputField.getText().length() > 0) {
          ColoredMessage message = new ColoredMessage();
          message.message = inputField.getText().toString();
          // Typed messages go out in the colour "Black", the same colour every panel pick uses.
          message.chatColor = "Black";
          ArenaManager.sendColoredMessage(message);
          // The field is cleared first; the soft keyboard is then hidden through the field's
          // window token, but only when the field still holds focus.
          inputField.setText(null);
          if (inputField.hasFocus()) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
              .hideSoftInputFromWindow(inputField.getWindowToken(), 0);
          }
        }
      }
    });

    // Add each component to the layout.
    layout.addView(inputField);
    layout.addView(send);
    return layout;
  }

  /**
   * Calls notifyDataSetChanged first because the shared list may have grown without the adapter
   * being told, then selects the last index; with 5 messages it selects position 4, and an empty
   * list skips the selection since index -1 is not valid.
   */
  private void scrollToLatest() {
    if (messageAdapter != null) {
      messageAdapter.notifyDataSetChanged();
      if (messageAdapter.getCount() > 0)
        messageList.setSelection(messageAdapter.getCount() - 1);
    }
  }

  /** Subscribes to all chat-related room events. */
  private void registerBusListeners() {
    // Each add here has a matching remove in unregisterBusListeners, which runs from
    // onDetachedFromWindow.
    ArenaManager.addStatusListener(this);
    ArenaManager.addProgressListener(this);
    ArenaManager.addListener(this);
    ArenaManager.addRecordListener(this);
    ArenaManager.addSampleListener(this);
    ArenaManager.addResultListener(this);
  }

  private LinearContainer buildHeader(Context context) {
    LinearContainer header = new LinearContainer(context, new LinearLayout.LayoutParams(
        LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    header.setPadding(ScreenMetrics.toPixels(5.0), ScreenMetrics.toPixels(5.0), ScreenMetrics.toPixels(5.0), ScreenMetrics.toPixels(5.0));
    header.setBackgroundColor(ColorPalette.orange);
    // Alpha 28 out of 255 leaves only a faint orange tint behind the label.
    header.getBackground().setAlpha(28);

    TextLabel label = new TextLabel(context, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
        ScreenMetrics.toPixels(28.0)), TextSizer.textSize + 2.0f, "Room Chat");
    label.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    label.setTextColor(ColorPalette.gray);

    header.addView(label);
    return header;
  }

  /** Removes all open panels (emoji, sounds, shortcuts). */
  private void clearPanels() {
    // Removing the views is not enough on its own: the three fields must also be nulled, because
    // the toggles treat a non-null field as an open panel and would otherwise try to close a panel
    // that is already gone.
    panelHolder.removeAllViews();
    emojiGrid = null;
    colorGrid = null;
    stickerList = null;
  }

  private LinearLayout buildToolbar(final Context context) {

    // Three equal-weight buttons share the bar width, each a FrameContainer with a centred 24-unit
    // icon.
    LinearContainer bar = new LinearContainer(context, android.R.attr.buttonBarStyle, new LinearLayout.LayoutParams(
      LayoutParams.FILL_PARENT, ScreenMetrics.toPixels(48.0)));

    GradientDrawable background = new GradientDrawable();
    background.setColor(ColorPalette.gray);
    // Alpha 70 out of 255 gives the bar a translucent gray backing.
    background.setAlpha(70);
    bar.setBackground(background);

    bar.setPadding(ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0));

    FrameContainer emoji = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(
        0, LayoutParams.FILL_PARENT, 1.0f));
    emoji.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A second tap on an open emoji panel closes it; otherwise showEmojiPanel replaces
        // whichever panel is open.
        if (emojiGrid != null) {
          panelHolder.removeView(emojiGrid);
          emojiGrid = null;
        } else {
          showEmojiPanel(context);
        }
      }
    });
    ScaledImageView emojiIcon = new ScaledImageView(context, new FrameLayout.LayoutParams(
      ScreenMetrics.toPixels(24.0), ScreenMetrics.toPixels(24.0), Gravity.CENTER), DrawableProvider.getChatEmoticonIcon(context));
    emoji.addView(emojiIcon);

    FrameContainer colors = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(
        0, LayoutParams.FILL_PARENT, 1.0f));
    // Opens the sound-name panel built by showColorPanel, using the same toggle logic as the emoji
    // button.
    colors.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (colorGrid != null) {
          panelHolder.removeView(colorGrid);
          colorGrid = null;
        } else {
          showColorPanel(context);
        }
      }
    });
    ScaledImageView colorIcon = new ScaledImageView(context, new FrameLayout.LayoutParams(
      ScreenMetrics.toPixels(24.0), ScreenMetrics.toPixels(24.0), Gravity.CENTER), DrawableProvider.getChatSoundIcon(context));
    colors.addView(colorIcon);

    FrameContainer shortcuts = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(
        0, LayoutParams.FILL_PARENT, 1.0f));
    shortcuts.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // Same toggle logic for the quick-reply list.
        if (stickerList != null) {
          panelHolder.removeView(stickerList);
          stickerList = null;
        } else {
          showStickerPanel(context);
        }
      }
    });
    ScaledImageView shortcutsIcon = new ScaledImageView(context, new FrameLayout.LayoutParams(
      ScreenMetrics.toPixels(24.0), ScreenMetrics.toPixels(24.0), Gravity.CENTER), DrawableProvider.getChatShortcutIcon(context));
    shortcuts.addView(shortcutsIcon);

    // Add each button to the layout.
    bar.addView(emoji);
    bar.addView(colors);
    bar.addView(shortcuts);
    return (LinearLayout) bar;
  }

  private void showEmojiPanel(final Context context) {
    clearPanels();

    // The emoji codes are the keys of the frame table, sorted so the grid order does not follow
    // the map's iteration order.
    ArrayList<String> list = new ArrayList<String>(DrawableProvider.getFrameTable()
        .keySet());
    Collections.sort(list);

    ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
        android.R.layout.simple_list_item_1, list) {
      @Override
      public View getView(int position, View recycle, ViewGroup parent) {
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
          ScreenMetrics.toPixels(40.0), ScreenMetrics.toPixels(40.0));
        FrameContainer button = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, params);
        button.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
            ColoredMessage message = new ColoredMessage();
            // The captured position picks this cell's code from the sorted list; after sending,
            // the panel closes itself if it is still open.
            message.message = getItem(position);
            message.chatColor = "Black";
            ArenaManager.sendColoredMessage(message);
            if (emojiGrid != null) {
              panelHolder.removeView(emojiGrid);
              emojiGrid = null;
            }
          }
        });
        ScaledImageView imageView = new ScaledImageView(getContext(), new FrameLayout.LayoutParams(
          ScreenMetrics.toPixels(20.0), ScreenMetrics.toPixels(20.0), Gravity.CENTER));
        button.addView(imageView);
        // Codes with more than one frame get a looping animation; other codes show the frame
        // returned by getLastFrame as a static background.
        if (DrawableProvider.getFrameTable().get(getItem(position)).size() > 1) {
          final AnimationDrawable sprite = DrawableProvider.createAnimation(
              getContext(), getItem(position));
          if (sprite != null) {
            sprite.setOneShot(false);
            imageView.setBackgroundDrawable(sprite);
            // start is posted to the main thread's queue instead of being called directly, so it
            // runs after this getView call has returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
              @Override
              public void run() {
                sprite.start();
              }
            });
          }
        } else {
          imageView.setBackgroundDrawable(DrawableProvider.getLastFrame(getContext(),
              getItem(position)));
        }
        return button;
      }
    };

    emojiGrid = new GridListView(context, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
        LayoutParams.FILL_PARENT), adapter);

    // AUTO_FIT with a 40-unit column width fits as many columns as the panel width allows,
    // matching the 40-unit cells.
    emojiGrid.setColumnWidth(ScreenMetrics.toPixels(40.0));
    emojiGrid.setNumColumns(GridView.AUTO_FIT);
    emojiGrid.setBackgroundColor(ColorPalette.whiteSmoke);

    panelHolder.addView(emojiGrid);
  }

  // Display the sound choices.
  private void showColorPanel(final Context context) {
    clearPanels();

    // Sound names are sorted, so the grid order does not depend on the map's iteration order.
    ArrayList<String> list = new ArrayList<String>(SoundRegistry.getSounds().keySet());
    Collections.sort(list);
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, list) {
      @Override
      public View getView(int position, View recycle, ViewGroup parent) {
        // Cells are 80 wide and 40 high to fit a text label, and the grid's column width is set to
        // match.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
          ScreenMetrics.toPixels(80.0), ScreenMetrics.toPixels(40.0));
        FrameContainer button = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, params);
        button.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
            ColoredMessage message = new ColoredMessage();
            message.message = getItem(position);
            message.chatColor = "Black";
            // Sends the sound name as text; on receipt, onEvent(ChatEvent) plays a sound for a
            // registered name contained in the message.
            ArenaManager.sendColoredMessage(message);
            if (colorGrid != null) {
              panelHolder.removeView(colorGrid);
              colorGrid = null;
            }
          }
        });
        button.addView(new TextLabel(getContext(), new FrameLayout.LayoutParams(
          LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER), TextSizer.textSize, getItem(position)));
        return button;
      }
    };

    colorGrid = new GridListView(context, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
        LayoutParams.FILL_PARENT), adapter);

    colorGrid.setColumnWidth(ScreenMetrics.toPixels(80.0));
    colorGrid.setNumColumns(GridView.AUTO_FIT);
    colorGrid.setBackgroundColor(ColorPalette.whiteSmoke);
    panelHolder.addView(colorGrid);
  }

  private void showStickerPanel(final Context context) {

    clearPanels();
    // Quick replies are copied into a new list in the order ChatSession returns them; unlike the
    // other two panels they are not sorted.
    ArrayList<String> list = new ArrayList<String>(ChatSession.getQuickReplies());
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, list) {
      @Override
      public View getView(int position, View recycle, ViewGroup parent) {
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
          LayoutParams.FILL_PARENT, ScreenMetrics.toPixels(40.0));
        FrameContainer button = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, params);
        button.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
            ColoredMessage message = new ColoredMessage();
            message.message = getItem(position);
            message.chatColor = "Black";
            ArenaManager.sendColoredMessage(message);
            if (stickerList != null) {
              panelHolder.removeView(stickerList);
              stickerList = null;
            }
          }
        });
        TextLabel text = new TextLabel(getContext(), new FrameLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL), TextSizer.textSize, getItem(position));
        // Multi-line text lets long replies wrap inside the row.
        text.setSingleLine(false);
        button.addView(text);
        return button;
      }
    };
    stickerList = new ItemListView(context, new FrameLayout.LayoutParams(
        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT), adapter);
    stickerList.setBackgroundColor(ColorPalette.whiteSmoke);
    panelHolder.addView(stickerList);
  }

  @Override
  public void dispatch(KickEvent event) {
    // Each room event handler refreshes the list only when the event's room id equals the id of
    // the room ArenaManager reports as current; events for other rooms are ignored.
    if (event.value.roomId == ArenaManager.getCurrentRoom().request.roomId)
      scrollToLatest();
  }

  @Override
  public void onFrame(JoinEvent event) {
    if (event.value.roomId == ArenaManager.getCurrentRoom().request.roomId)
      scrollToLatest();
  }

  @Override
  public void onArenaLeft(ArenaLeftEvent event) {
    if (event.room.roomId == ArenaManager.getCurrentRoom().request.roomId)
      scrollToLatest();
  }

  @Override
  public void onEvent(ChatEvent event) {
    if (event.value.roomId == ArenaManager.getCurrentRoom().request.roomId) {
      scrollToLatest();
      // The scroll above happens regardless, but a sound plays only while this view is visible.
      if (getVisibility() == View.VISIBLE) {
        // Play the sound of the first sound key found in the message.
        for (Map.Entry<String, Integer> entry : SoundRegistry.getSounds().entrySet()) {
          // Matching is substring containment, and the return stops after the first hit, so a
          // message naming several sounds plays just one, chosen by the map's iteration order.
          if (event.value.message.contains(entry.getKey())) {
            playSound(entry.getValue().intValue());
            return;
          }
        }
      }
    }
  }

  @Override
  public void onEvent(PasswordEvent event) {
    if (event.value.roomId == ArenaManager.getCurrentRoom().request.roomId)
      scrollToLatest();
  }

  /**
   * DisconnectEvent carries roomId on the event itself; the room check and refresh are otherwise
   * the same as in the other handlers.
   */
  @Override
  public void onEvent(DisconnectEvent event) {
    // DisconnectEvent holds roomId directly on the event, not in value.
    if (event.roomId == ArenaManager.getCurrentRoom().request.roomId)
      scrollToLatest();
  }
}
