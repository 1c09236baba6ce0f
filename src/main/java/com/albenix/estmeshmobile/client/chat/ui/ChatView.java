package com.albenix.estmeshmobile.client.chat.ui;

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

import com.albenix.estmeshmobile.client.protocol.messages.ChatMessageStyle;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.colors.SoundRegistry;
import com.albenix.estmeshmobile.client.runtime.events2.ChatSession;
import com.albenix.estmeshmobile.client.runtime.listener.MemberJoinedListener;
import com.albenix.estmeshmobile.client.runtime.listener.ChatMessageListener;
import com.albenix.estmeshmobile.client.runtime.listener.UserDisconnectedListener;
import com.albenix.estmeshmobile.client.runtime.match.MatchLeaveListener;
import com.albenix.estmeshmobile.client.runtime.match.MatchManager;
import com.albenix.estmeshmobile.client.runtime.listener.PlayerKickedListener;
import com.albenix.estmeshmobile.client.runtime.listener.PasswordChangedListener;
import com.albenix.estmeshmobile.client.runtime.listener.event.PasswordChangedEvent;
import com.albenix.estmeshmobile.client.runtime.listener.event.ChatMessageEvent;
import com.albenix.estmeshmobile.client.runtime.listener.event.PlayerKickedEvent;
import com.albenix.estmeshmobile.client.runtime.listener.event.UserDisconnectedEvent;
import com.albenix.estmeshmobile.client.runtime.listener.event.MemberJoinedEvent;
import com.albenix.estmeshmobile.client.runtime.match.event.MatchLeftEvent;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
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

/**
 * Vertical chat screen: header, toolbar, message pane with overlay panels, then the input bar. It
 * refreshes the log on room events for the current room only.
 */
public final class ChatView extends LinearContainer implements PlayerKickedListener, MemberJoinedListener, MatchLeaveListener,
    ChatMessageListener, PasswordChangedListener, UserDisconnectedListener
{
  private ItemListView messageList = null;
  private InputField inputField = null;
  private FrameContainer panelContainer = null;
  private GridListView userListView = null;
  private GridListView iconListView = null;
  private ItemListView historyListView = null;
  private final MessageAdapter messageAdapter;

  public ChatView(Context context, ViewGroup.LayoutParams layoutParams)
  {
    super(context, layoutParams, LinearLayout.VERTICAL);
    // The adapter must exist before addPanels, because buildMessagePane hands it to messageList.
    // It is backed by the list from MatchManager.getChatLog(), and refreshMessages only notifies,
    // so new messages must be added to that list to appear.
    messageAdapter = new MessageAdapter(context, android.R.layout.simple_list_item_1, MatchManager.getChatLog());
    // Views are built before listeners are registered, since every callback ends in
    // refreshMessages, which uses messageList.
    addPanels(context);
    registerListeners();
    // Scrolls to the latest existing message on open.
    refreshMessages();
  }

  /**
   * Each add here has a matching remove in unregisterListeners; keep the two lists in step.
   */
  private void registerListeners()
  {
    MatchManager.addPlayerKickedListener(this);
    MatchManager.addMemberJoinedListener(this);
    MatchManager.addListener(this);
    MatchManager.addChatMessageListener(this);
    MatchManager.addPasswordChangedListener(this);
    MatchManager.addUserDisconnectedListener(this);
  }

  /**
   * Plays a sound resource
   *
   * @param sound The sound resource
   */
  private void playSound(int sound)
  {
    // Each call gets its own player, so overlapping sounds play independently. The completion
    // listener frees each one once its playback ends.
    MediaPlayer player = MediaPlayer.create(getContext(), sound);
    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
    {
      @Override
      public void onCompletion(MediaPlayer mp)
      {
        player.reset();
        player.release();
      }
    });
    player.start();
  }

  /**
   * Assembles and arranges the chat interface
   *
   * @param context The application context
   */
  private void addPanels(Context context)
  {
    // Add order is the on-screen order, top to bottom.
    addView(buildHeader(context));  // Title
    addView(buildToolbar(context)); // Panel toggle buttons
    addView(buildMessagePane(context)); // Chat history and popups
    addView(buildInputBar(context));  // Compose
  }

  private FrameContainer buildMessagePane(Context context)
  {
    // Height 0 with weight 1 gives this pane all the vertical space left after the header, toolbar
    // and input bar.
    FrameContainer messagePane = new FrameContainer(context, new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));                   // Flex layout weight
    messageList = new ItemListView(context, // The main chat log
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT),
        messageAdapter);
    messageList.setStackFromBottom(true); // Anchor to the bottom
    messageList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL); // Auto-scroll to bottom
    // Added after messageList in a FrameLayout, so any open panel is drawn over the chat log. With
    // no panel it is empty and the log shows through.
    LinearContainer listPanes = new LinearContainer(context,  // Container for popups
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        , LinearLayout.VERTICAL);
    panelContainer = new FrameContainer(context, // Frame container inside
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    listPanes.addView(panelContainer); // Add to the linear container
    // Order matters: the later child is on top.
    messagePane.addView(messageList); // Add to the message pane
    messagePane.addView(listPanes); // Add to the message pane
    return messagePane; // Return flex pane
  }

  private void unregisterListeners()
  {
    MatchManager.removePlayerKickedListener(this);
    MatchManager.removeMemberJoinedListener(this);
    MatchManager.removeListener(this);
    MatchManager.removeChatMessageListener(this);
    MatchManager.removePasswordChangedListener(this);
    MatchManager.removeUserDisconnectedListener(this);
  }

  private LinearContainer buildInputBar(Context context)
  {
    LinearContainer bar = new LinearContainer(context,
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    inputField = new InputField(context, // Text entry field
        new LinearLayout.LayoutParams(0, ScreenMetrics.toPixels(48), 1), // Fixed height, flex width
        TextSizer.textSize); // Standard Text
    inputField.setPadding(ScreenMetrics.toPixels(5), 0, ScreenMetrics.toPixels(5), 0);
    inputField.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    PaddedButton sendButton = new PaddedButton(context, // Send button
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenMetrics.toPixels(48)),
        TextSizer.textSize + 2, "Send"); // Slightly larger text
    sendButton.setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Only an empty field is ignored; whitespace-only text is still sent.
        if (inputField.getText().length() > 0)
        {
          ChatMessageStyle message = new ChatMessageStyle(); // The new chat message payload
          message.message = inputField.getText().toString(); // Get the user's message
          message.chatColor = "Black"; // Default color
          MatchManager.sendRoomSettings(message); // Broadcast the chat message
          inputField.setText(null); // Clear the input field
          // The keyboard is hidden only if the field still holds focus; otherwise it is already
          // down.
          if (inputField.hasFocus()) // If we're showing the keypad
          {
            // Get the method manager
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hide the soft keyboard when send is clicked
            imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
          }
        }
      }
    });
    bar.addView(inputField); // Add the edit text
    bar.addView(sendButton); // Add the send button
    return bar;
  }

  private void refreshMessages()
  {
    if (messageAdapter != null)
    {
      messageAdapter.notifyDataSetChanged();
      // Scroll to bottom
      if (messageAdapter.getCount() > 0)
        messageList.setSelection(messageAdapter.getCount() - 1);
    }
  }

  private LinearContainer buildHeader(Context context)
  {
    LinearContainer header = new LinearContainer(context, new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    header.setPadding(ScreenMetrics.toPixels(5), ScreenMetrics.toPixels(5), ScreenMetrics.toPixels(5),
        ScreenMetrics.toPixels(5)); // Default padding
    header.setBackgroundColor(ColorPalette.orange); // Default background is orange
    header.getBackground().setAlpha(28); // About 11% opacity
    TextLabel titleLabel = new TextLabel(context, // The title label
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            ScreenMetrics.toPixels(28)),                        // Fixed height, flex width
        TextSizer.textSize + 2, "Room Chat");                           // Slightly larger text
    titleLabel.setGravity(Gravity.START | Gravity.CENTER_VERTICAL); // Left aligned, y-centered
    titleLabel.setTextColor(ColorPalette.gray); // Default is gray
    header.addView(titleLabel); // Add the title to the panel
    return header; // Return the header container
  }

  /**
   * At most one panel is open at a time: each show method calls this first. The fields are nulled
   * so the toolbar toggles see every panel as closed.
   */
  private void clearPanels()
  {
    // Remove docked panels if there are any
    panelContainer.removeAllViews();
    userListView = null;
    iconListView = null;
    historyListView = null;
  }

  private LinearLayout buildToolbar(Context context)
  {
    LinearContainer toolbar = new LinearContainer(context, android.R.attr.buttonBarStyle,
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(48)));
    GradientDrawable linear = new GradientDrawable();
    linear.setColor(ColorPalette.gray);
    linear.setAlpha(70); // About 27% opacity
    toolbar.setBackground(linear);
    toolbar.setPadding(ScreenMetrics.toPixels(1), ScreenMetrics.toPixels(1), ScreenMetrics.toPixels(1),
        ScreenMetrics.toPixels(1)); // Add some padding around the result
    // Each of the three buttons has width 0 and weight 1, so they split the toolbar into equal
    // thirds.
    FrameContainer userButton = new FrameContainer(context, // Toggles the emoticon grid
        android.R.attr.buttonBarButtonStyle,
        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    userButton.setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Close the panel if it is open, else open it
        if (userListView != null)
        {
          // Remove docked panels if there are any
          panelContainer.removeView(userListView);
          userListView = null; // Set to null so we know it's disposed
        }
        else
          showUserList(context);
      }
    });

    ScaledImageView userIcon = new ScaledImageView(context, // The button icon
        new FrameLayout.LayoutParams(ScreenMetrics.toPixels(24), ScreenMetrics.toPixels(24), Gravity.CENTER),
        DrawableProvider.getChatEmoticonIcon(context));
    userButton.addView(userIcon); // Add the image to the button

    FrameContainer iconButton = new FrameContainer(context,
        android.R.attr.buttonBarButtonStyle,
        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    iconButton.setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Close the panel if it is open, else open it
        if (iconListView != null)
        {
          // Remove docked panels if there are any
          panelContainer.removeView(iconListView);
          iconListView = null; // Set to null so we know it's disposed
        }
        else
          showIconList(context);
      }
    });

    ScaledImageView iconButtonIcon = new ScaledImageView(context, // The button icon
        new FrameLayout.LayoutParams(ScreenMetrics.toPixels(24), ScreenMetrics.toPixels(24), Gravity.CENTER),
        DrawableProvider.getChatSoundIcon(context));
    iconButton.addView(iconButtonIcon); // Add the image to the button

    FrameContainer historyButton = new FrameContainer(context,
        android.R.attr.buttonBarButtonStyle,
        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    historyButton.setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Close the panel if it is open, else open it
        if (historyListView != null)
        {
          // Remove docked panels if there are any
          panelContainer.removeView(historyListView);
          historyListView = null; // Set to null so we know it's disposed
        }
        else
          showHistoryList(context);
      }
    });

    ScaledImageView historyIcon = new ScaledImageView(context, // The button icon
        new FrameLayout.LayoutParams(ScreenMetrics.toPixels(24), ScreenMetrics.toPixels(24), Gravity.CENTER),
        DrawableProvider.getChatShortcutIcon(context));
    historyButton.addView(historyIcon); // Add the image to the button

    toolbar.addView(userButton); // Show the emoticon grid button
    toolbar.addView(iconButton); // Show the sound grid button
    toolbar.addView(historyButton); // Show the quick reply list button
    return toolbar;
  }

  /**
   * Shows a grid of the emoticons
   *
   * @param context The application context
   */
  private void showUserList(final Context context)
  {
    clearPanels();
    // Sorted so the grid order does not depend on the map's key order.
    ArrayList<String> nameList = new ArrayList<>(DrawableProvider.getFrameTable().keySet()); // All emoticon codes
    Collections.sort(nameList); // Sort the data table
    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
        android.R.layout.simple_list_item_1, nameList)
    {
      @Override
      public View getView(final int position, View recycledView, ViewGroup parent)
      {
        // Each cell is 40 by 40 px, matching the column width set below.
        final FrameContainer userContainer = new FrameContainer(context,                          // Button container
            android.R.attr.buttonBarButtonStyle,
            new AbsListView.LayoutParams(ScreenMetrics.toPixels(40), ScreenMetrics.toPixels(40)));
        userContainer.setOnClickListener(new OnClickListener()
        {
          @Override
          public void onClick(View v) // Button click listener
          {
            ChatMessageStyle message = new ChatMessageStyle(); // The new chat message payload
            // The code itself is sent as chat text. MessageView turns known codes back into images
            // when showing the message.
            message.message = getItem(position); // The selected emoticon code
            message.chatColor = "Black"; // Default color
            MatchManager.sendRoomSettings(message); // Broadcast the chat message
            // Remove docked panels if there are any
            if (userListView != null)
            {
              // Remove docked panels if there are any
              panelContainer.removeView(userListView);
              userListView = null; // Set to null so we know it's disposed
            }
          }
        });
        final ScaledImageView userIcon = new ScaledImageView(getContext(),  // The emoticon image
            new FrameLayout.LayoutParams(ScreenMetrics.toPixels(20), ScreenMetrics.toPixels(20), Gravity.CENTER));
        userContainer.addView(userIcon); // Add the emoticon image to the button
        // More than one frame means an animated emoticon; a single frame is shown as a static
        // image.
        if (DrawableProvider.getFrameTable().get(getItem(position)).size() > 1)
        {
          // Dynamically generate the animation
          final AnimationDrawable drawable = DrawableProvider.createAnimation(getContext(), getItem(position));
          if (drawable != null)
          {
            // Loops the animation instead of stopping on the last frame.
            drawable.setOneShot(false);
            userIcon.setBackgroundDrawable(drawable); // Set the animation for the button (if valid)
            // The start is posted to the main looper, so it runs after getView returns the cell.
            Handler startAliasAnimation = new Handler(Looper.getMainLooper());
            startAliasAnimation.post(new Runnable()
            {
              @Override
              public void run()
              {
                drawable.start();
              }
            });
          }
        }
        else userIcon.setBackgroundDrawable(DrawableProvider.getLastFrame(getContext(), getItem(position)));
        return userContainer;
      }
    };
      userListView = new GridListView(context, // Dynamic grid list view
              new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT),
              adapter);
    // With AUTO_FIT the grid fits as many 40 px columns as the width allows, e.g. a 400 px wide
    // panel gives 10 columns, ignoring spacing.
    userListView.setColumnWidth(ScreenMetrics.toPixels(40)); // Set the column width
    userListView.setNumColumns(GridView.AUTO_FIT);
    userListView.setBackgroundColor(ColorPalette.whiteSmoke);
    panelContainer.addView(userListView); // Associate with the main container
  }

  /**
   * Shows a grid of the sound names
   *
   * @param context The application context
   */
  private void showIconList(final Context context)
  {
    clearPanels(); // Remove existing views
    // Sorted so the grid order does not depend on the map's key order.
    ArrayList<String> iconList = new ArrayList<>(SoundRegistry.getSounds().keySet()); // All sound names
    Collections.sort(iconList); // Sort the data table
    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
        android.R.layout.simple_list_item_1, iconList)
    {
      @Override
      public View getView(final int position, View recycledView, ViewGroup parent)
      {
        final FrameContainer iconContainer = new FrameContainer(context, // Icon button container
            android.R.attr.buttonBarButtonStyle,
            new AbsListView.LayoutParams(ScreenMetrics.toPixels(80), ScreenMetrics.toPixels(40)));
        iconContainer.setOnClickListener(new OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            ChatMessageStyle message = new ChatMessageStyle(); // The new chat message payload
            // The sound name is sent as chat text. onMessagesUpdated plays a sound when the room
            // text contains a registered name.
            message.message = getItem(position); // The selected sound name
            message.chatColor = "Black"; // Default color
            MatchManager.sendRoomSettings(message); // Broadcast the chat message
            if (iconListView != null)
            {
              // Remove docked panels if there are any
              panelContainer.removeView(iconListView);
              iconListView = null; // Set to null so we know it's disposed
            }
          }
        });
        iconContainer.addView(new TextLabel(getContext(), // Icon button label
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER), TextSizer.textSize, getItem(position)));
        return iconContainer;
      }
    };
    iconListView = new GridListView(context, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT), adapter);
    // An 80 px column width, e.g. a 400 px wide panel gives 5 columns.
    iconListView.setColumnWidth(ScreenMetrics.toPixels(80)); // Set the column width
    iconListView.setNumColumns(GridView.AUTO_FIT);
    iconListView.setBackgroundColor(ColorPalette.whiteSmoke);
    panelContainer.addView(iconListView); // Associate it with the main UI container
  }

  /**
   * Shows a list of quick replies
   *
   * @param context The application context
   */
  private void showHistoryList(Context context)
  {
    clearPanels(); // Remove existing views
    // Quick replies are copied and kept in their given order, not sorted.
    ArrayList<String> historyList = new ArrayList<>(ChatSession.getQuickReplies()); // Quick replies
    // The quick reply adapter
    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
        android.R.layout.simple_list_item_1, historyList)
    {
      @Override
      public View getView(final int position, View recycledView, ViewGroup parent)
      {
        FrameContainer historyContainer = new FrameContainer(context,   // History container
            android.R.attr.buttonBarButtonStyle,
            new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(40)));
        historyContainer.setOnClickListener(new OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            ChatMessageStyle message = new ChatMessageStyle(); // The new chat message payload
            message.message = getItem(position); // The selected quick reply
            message.chatColor = "Black"; // Default color
            MatchManager.sendRoomSettings(message); // Broadcast the chat message
            if (historyListView != null)
            {
              // Remove docked panels if there are any
              panelContainer.removeView(historyListView);
              historyListView = null; // Set to null so we know it's disposed
            }
          }
        });
        TextLabel historyLabel = new TextLabel(getContext(), // History list item label
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL), TextSizer.textSize, getItem(position));
        // Lets long replies wrap instead of being cut to one line.
        historyLabel.setSingleLine(false);
        historyContainer.addView(historyLabel);
        return historyContainer;
      }
    };
    historyListView = new ItemListView(context, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT), adapter);
    historyListView.setBackgroundColor(ColorPalette.whiteSmoke);
    panelContainer.addView(historyListView); // Associate with the main container
  }

  /**
   * Events for other rooms are ignored. This and the handlers below need a current room to compare
   * against.
   */
  @Override
  public void onPlayerKicked(PlayerKickedEvent info)
  {
    // Is this actually our current room?
    if (info.room.roomId == MatchManager.getCurrentRoom().request.roomId) refreshMessages();
  }

  @Override
  public void onMemberJoined(MemberJoinedEvent info)
  {
    // Is this actually our current room?
    if (info.room.roomId == MatchManager.getCurrentRoom().request.roomId) refreshMessages();
  }

  @Override
  public void onMatchLeft(MatchLeftEvent info)
  {
    // Is this actually our current room?
    if (info.room.roomId == MatchManager.getCurrentRoom().request.roomId) refreshMessages();
  }

  @Override
  public void onChatMessage(ChatMessageEvent info)
  {
    // Update the chat log
    if (info.room.roomId == MatchManager.getCurrentRoom().request.roomId)
    {
      refreshMessages();
      // Sounds play only while this view is visible; the log is refreshed either way.
      if (this.getVisibility() == View.VISIBLE)
        // If the chat panel is visible, check for sound tags
        for (Map.Entry<String, Integer> sound : SoundRegistry.getSounds().entrySet())
          if (info.room.message.contains(sound.getKey())) // The message has a sound tag (play it if so)
          {
            // Play it
            playSound(sound.getValue());
            // At most one sound per update: whichever matching name the map yields first.
            return; // One sound per message
          }
    }
  }

  @Override
  public void onPasswordChanged(PasswordChangedEvent info)
  {
    // Is this actually our current room?
    if (info.room.roomId == MatchManager.getCurrentRoom().request.roomId) refreshMessages();
  }

  @Override
  public void onUserDisconnected(UserDisconnectedEvent info)
  {
    // Is this actually our current room?
    if (info.roomId == MatchManager.getCurrentRoom().request.roomId) refreshMessages();
  }

  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    unregisterListeners();
  }
}
