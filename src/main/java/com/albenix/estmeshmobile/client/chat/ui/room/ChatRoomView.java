/*
 * Builds a vertical chat screen from four stacked parts: a header, a toolbar, a message list over
 * a popup overlay, and an input bar. The list is backed by a MessageAdapter over
 * LobbyManager.getChatMessages(). The view registers itself with LobbyManager for six callback
 * types, and each callback refreshes the list when the event's room id equals the current room's
 * id. The Send button and the three toolbar popups all send text through
 * LobbyManager.sendColoredMessage with the color "Black". The three popups share popupContainer,
 * and each show method clears it first, so at most one popup is on screen at a time.
 */
package com.albenix.estmeshmobile.client.chat.ui.room;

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

import com.albenix.estmeshmobile.client.messages2.ColoredMessage;
import com.albenix.estmeshmobile.client.runtime.callback.ControlListener;
import com.albenix.estmeshmobile.client.runtime.callback.ItemListener;
import com.albenix.estmeshmobile.client.runtime.callback.LayerListener;
import com.albenix.estmeshmobile.client.runtime.callback.NamedIntListener;
import com.albenix.estmeshmobile.client.runtime.callback.PanelListener;
import com.albenix.estmeshmobile.client.runtime.callback.SceneListener;
import com.albenix.estmeshmobile.client.runtime.lobby.LobbyManager;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.colors.SoundRegistry;
import com.albenix.estmeshmobile.client.runtime.events2.ChatSession;
import com.albenix.estmeshmobile.client.runtime.holder2.ControlHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.ItemHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.LayerHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.NamedIntHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.PanelHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.SceneHolder;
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
 * One instance serves as the listener for all six callback interfaces, so each of them registers
 * and unregisters this same object with LobbyManager.
 */
public final class ChatRoomView extends LinearContainer implements LayerListener, PanelListener, SceneListener, ItemListener, ControlListener, NamedIntListener {

    // Core views
    private ItemListView messageList = null;
    /**
     * Read and cleared by the Send button's click handler, and assigned in buildInputBar.
     */
    private InputField messageInput = null;
    private final MessageAdapter messageAdapter;

    // Popup container for overlays
    private FrameContainer popupContainer = null;
    /**
     * Each popup field is non-null exactly while that popup is in popupContainer; the toolbar
     * buttons test it to decide between closing and opening.
     */
    private GridListView popupPrimary = null;
    private GridListView popupSecondary = null;
    private ItemListView popupTertiary = null;

    public ChatRoomView(Context context, ViewGroup.LayoutParams params) {
        super(context, params, LinearLayout.VERTICAL);

        // The adapter must exist before buildLayout, because buildMessageArea passes it to the
        // list view; it wraps the list LobbyManager returns, so refreshing only has to notify it.
        messageAdapter = new MessageAdapter(context, android.R.layout.simple_list_item_1, LobbyManager.getChatMessages());
        buildLayout(context);
        // Registration comes after the layout is built, because every callback calls
        // refreshMessages, which uses messageList.
        registerListeners();
        refreshMessages();
    }

    /* === Chat Room Listener Registration === */
    private void registerListeners() {
        // Each typed add method registers one listener interface. unregisterListeners
        // must remove the same six.
        LobbyManager.addLayerListener(this);
        LobbyManager.addPanelListener(this);
        LobbyManager.addSceneListener(this);
        LobbyManager.addItemListener(this);
        LobbyManager.addControlListener(this);
        LobbyManager.addNamedIntListener(this);
    }

    /* === Play Sound Helper === */
    private void playSound(int soundResId) {
        // Each call creates its own player, so sounds can overlap, and each player is freed by its
        // own completion handler.
        MediaPlayer mp = MediaPlayer.create(getContext(), soundResId);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Freeing the player when playback ends is needed because no other reference to it
                // is kept after this method returns.
                mp.reset();
                mp.release();
            }

        });
        mp.start();
    }

    /* === Main Layout Builder === */
    private void buildLayout(Context context) {
        // In this vertical container the order of addView is the top-to-bottom order on screen.
        addView(buildHeader(context));
        addView(buildToolbar(context));
        addView(buildMessageArea(context));
        addView(buildInputBar(context));
    }

    /* === Message Area Builder === */
    private FrameContainer buildMessageArea(Context context) {
        // A height of 0 with weight 1 gives the message area all the height left over after the
        // header, toolbar and input bar.
        FrameContainer display = new FrameContainer(context,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0,
                        1.0f));

        messageList = new ItemListView(context,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT), messageAdapter);
        // Stacking from the bottom together with ALWAYS_SCROLL keeps the newest message in view as
        // rows are added.
        messageList.setStackFromBottom(true);
        messageList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

        // This overlay layer is added to the frame after the list, so it draws on top and popups
        // cover the messages.
        LinearContainer box = new LinearContainer(context,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT),
                LinearLayout.VERTICAL);

        // It uses LinearLayout params because its parent is the vertical LinearContainer box, not
        // the frame.
        popupContainer = new FrameContainer(context,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        box.addView(popupContainer);

        display.addView(messageList);
        display.addView(box);

        return display;
    }

    /* === Listener Unregistration === */
    private void unregisterListeners() {
        // Removes exactly the six registrations made in registerListeners.
        LobbyManager.removeLayerListener(this);
        LobbyManager.removePanelListener(this);
        LobbyManager.removeSceneListener(this);
        LobbyManager.removeItemListener(this);
        LobbyManager.removeControlListener(this);
        LobbyManager.removeNamedIntListener(this);
    }

    /* === Input and Send Button Builder === */
    private LinearContainer buildInputBar(Context context) {
        LinearContainer container = new LinearContainer(context,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        // A width of 0 with weight 1 lets the field take the row's width left over after the
        // wrap-content Send button.
        messageInput = new InputField(context,
                new LinearLayout.LayoutParams(
                        0,
                        ScreenMetrics.toPixels(48.0),
                        1.0f), TextSizer.textSize);
        messageInput.setPadding(ScreenMetrics.toPixels(5.0),
                0,
                ScreenMetrics.toPixels(5.0),
                0);
        messageInput.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        PaddedButton send = new PaddedButton(context,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ScreenMetrics.toPixels(48.0)),
                TextSizer.textSize + 2.0f, "Send");
        send.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // An empty field sends nothing and leaves the keyboard as it is.
                if (messageInput.getText().length() > 0) {
                    ColoredMessage cm = new ColoredMessage();
                    cm.message = messageInput.getText().toString();
                    cm.chatColor = "Black";

                    LobbyManager.sendColoredMessage(cm);
                    // Clearing the field prevents the same text from being sent again by a second
                    // tap.
                    messageInput.setText(null);
                    // The keyboard is hidden only when the field has focus, that is, when the user
                    // was typing into it.
                    if (messageInput.hasFocus()) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
                    }
                }
            }

        });

        container.addView(messageInput);
        container.addView(send);

        return container;
    }

    /* === Refresh Messages === */
    private void refreshMessages() {
        if (messageAdapter != null) {
            // Notifying the adapter makes the list re-read the shared message list before the last
            // row is selected.
            messageAdapter.notifyDataSetChanged();
            if (messageAdapter.getCount() > 0) {
                // Selects the newest row, for example row 4 when the adapter holds 5 messages; on
                // an empty list nothing is selected.
                messageList.setSelection(messageAdapter.getCount() - 1);
            }
        }
    }

    /* === Header Builder === */
    private LinearContainer buildHeader(Context context) {
        LinearContainer frame = new LinearContainer(context,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        frame.setPadding(ScreenMetrics.toPixels(5.0),
                ScreenMetrics.toPixels(5.0),
                ScreenMetrics.toPixels(5.0),
                ScreenMetrics.toPixels(5.0));
        frame.setBackgroundColor(ColorPalette.orange);
        // An alpha of 28 out of 255 turns the orange background into a faint tint behind the gray
        // title.
        frame.getBackground().setAlpha(28);

        TextLabel text = new TextLabel(context,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ScreenMetrics.toPixels(28.0)),
                TextSizer.textSize + 2.0f, "Room Chat");
        text.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        text.setTextColor(ColorPalette.gray);
        frame.addView(text);

        return frame;
    }

    private void clearPopups() {
        // Removes whichever popup is showing and nulls all three fields, so the next toolbar tap
        // opens a popup instead of trying to close one.
        popupContainer.removeAllViews();
        popupPrimary = null;
        popupSecondary = null;
        popupTertiary = null;
    }

    /* === Toolbar Builder === */
    private LinearLayout buildToolbar(Context context) {
        LinearContainer box = new LinearContainer(context,
                android.R.attr.buttonBarStyle,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ScreenMetrics.toPixels(48.0)));

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(ColorPalette.gray);
        // An alpha of 70 out of 255 makes the gray toolbar strip semi-transparent.
        shape.setAlpha(70);
        box.setBackground(shape);
        box.setPadding(ScreenMetrics.toPixels(1.0),
                ScreenMetrics.toPixels(1.0),
                ScreenMetrics.toPixels(1.0),
                ScreenMetrics.toPixels(1.0));

        // A width of 0 with weight 1 on each of the three buttons splits the toolbar width equally
        // between them.
        FrameContainer emBtn = new FrameContainer(context,
                android.R.attr.buttonBarButtonStyle,
                new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1f));
        emBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // A second tap on the same button closes its popup; a tap while another popup is
                // open replaces that popup, through clearPopups.
                if (popupPrimary != null) {
                    popupContainer.removeView(popupPrimary);
                    popupPrimary = null;
                } else {
                    showEmoticonPopup(context);
                }
            }

        });
        emBtn.addView(new ScaledImageView(context,
                new FrameLayout.LayoutParams(
                        ScreenMetrics.toPixels(24.0),
                        ScreenMetrics.toPixels(24.0), Gravity.CENTER),
                DrawableProvider.getChatEmoticonIcon(context)));

        FrameContainer soundBtn = new FrameContainer(context,
                android.R.attr.buttonBarButtonStyle,
                new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1f));
        soundBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (popupSecondary != null) {
                    popupContainer.removeView(popupSecondary);
                    popupSecondary = null;
                } else {
                    showSoundPopup(context);
                }
            }

        });
        soundBtn.addView(new ScaledImageView(context,
                new FrameLayout.LayoutParams(
                        ScreenMetrics.toPixels(24.0),
                        ScreenMetrics.toPixels(24.0), Gravity.CENTER),
                DrawableProvider.getChatSoundIcon(context)));

        FrameContainer quickBtn = new FrameContainer(context,
                android.R.attr.buttonBarButtonStyle,
                new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1f));
        quickBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (popupTertiary != null) {
                    popupContainer.removeView(popupTertiary);
                    popupTertiary = null;
                } else {
                    showRoomPopup(context);
                }
            }

        });
        quickBtn.addView(new ScaledImageView(context,
                new FrameLayout.LayoutParams(
                        ScreenMetrics.toPixels(24.0),
                        ScreenMetrics.toPixels(24.0), Gravity.CENTER),
                DrawableProvider.getChatShortcutIcon(context)));

        box.addView(emBtn);
        box.addView(soundBtn);
        box.addView(quickBtn);

        return box;
    }

    /* === Popup Builders === */
    private void showEmoticonPopup(final Context context) {
        clearPopups();

        // The keys are sorted so the grid shows emoticons in alphabetical order.
        ArrayList<String> opts = new ArrayList<String>(DrawableProvider.getFrameTable().keySet());
        Collections.sort(opts);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, opts) {

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A new cell is built on every call and convertView is ignored; the 40-unit cell
                // size matches the column width set on the grid below.
                FrameContainer base = new FrameContainer(
                        context,
                        android.R.attr.buttonBarButtonStyle,
                        new AbsListView.LayoutParams(
                                ScreenMetrics.toPixels(40.0),
                                ScreenMetrics.toPixels(40.0)));
                base.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        ColoredMessage cm = new ColoredMessage();
                        // The emoticon's table key itself is sent as the message text;
                        // MessageBubble looks up pieces of incoming text in the same frame table.
                        cm.message = getItem(position);
                        cm.chatColor = "Black";
                        LobbyManager.sendColoredMessage(cm);

                        // The popup closes after one emoticon is sent.
                        if (popupPrimary != null) {
                            popupContainer.removeView(popupPrimary);
                            popupPrimary = null;
                        }
                    }

                });

                ScaledImageView icon = new ScaledImageView(
                        getContext(),
                        new FrameLayout.LayoutParams(
                                ScreenMetrics.toPixels(20.0),
                                ScreenMetrics.toPixels(20.0), Gravity.CENTER));
                base.addView(icon);

                // A key with more than one frame gets a looping animation; a key with a single
                // frame is shown as that frame, a still image.
                if (DrawableProvider.getFrameTable().get(getItem(position)).size() > 1) {
                    final AnimationDrawable animation = DrawableProvider.createAnimation(getContext(), getItem(position));
                    if (animation != null) {
                        animation.setOneShot(false);
                        icon.setBackgroundDrawable(animation);

                        // Posting the start to the main looper runs it after the current getView
                        // call returns, once the drawable has been set on the icon.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {

                            @Override
                            public void run() {
                                animation.start();
                            }
                        });
                    }
                } else {
                    icon.setBackgroundDrawable(DrawableProvider.getLastFrame(getContext(), getItem(position)));
                }

                return base;
            }
        };

        popupPrimary = new GridListView(context,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT), adapter);

        popupPrimary.setColumnWidth(ScreenMetrics.toPixels(40.0));
        // AUTO_FIT fits as many 40-unit columns as the width allows; for example, a 400-pixel
        // width with 40-pixel columns gives 10 columns.
        popupPrimary.setNumColumns(GridView.AUTO_FIT);
        popupPrimary.setBackgroundColor(ColorPalette.whiteSmoke);

        popupContainer.addView(popupPrimary);
    }

    private void showSoundPopup(final Context context) {
        clearPopups();

        // Sound names are sorted so the grid order is alphabetical.
        ArrayList<String> opts = new ArrayList<String>(SoundRegistry.getSounds().keySet());
        Collections.sort(opts);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, opts) {

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                FrameContainer base = new FrameContainer(
                        context,
                        android.R.attr.buttonBarButtonStyle,
                        new AbsListView.LayoutParams(
                                ScreenMetrics.toPixels(80.0),
                                ScreenMetrics.toPixels(40.0)));
                base.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        ColoredMessage cm = new ColoredMessage();
                        // The sound name is sent as plain text; on receipt, dispatch(ItemHolder)
                        // plays the first registered sound whose key occurs in the message.
                        cm.message = getItem(position);
                        cm.chatColor = "Black";
                        LobbyManager.sendColoredMessage(cm);

                        if (popupSecondary != null) {
                            popupContainer.removeView(popupSecondary);
                            popupSecondary = null;
                        }
                    }

                });

                TextLabel text = new TextLabel(
                        getContext(),
                        new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER),
                        TextSizer.textSize, getItem(position));
                base.addView(text);
                return base;
            }
        };

        popupSecondary = new GridListView(context,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT), adapter);

        // Sound cells are twice as wide as emoticon cells, to fit a text label instead of an icon.
        popupSecondary.setColumnWidth(ScreenMetrics.toPixels(80.0));
        popupSecondary.setNumColumns(GridView.AUTO_FIT);
        popupSecondary.setBackgroundColor(ColorPalette.whiteSmoke);

        popupContainer.addView(popupSecondary);
    }

    private void showRoomPopup(final Context context) {
        clearPopups();

        // Quick replies are not sorted and keep the order given by ChatSession.
        ArrayList<String> opts = new ArrayList<String>(ChatSession.getQuickReplies());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, opts) {

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Each quick reply takes a full-width row 40 units high, in a list rather than a
                // grid.
                FrameContainer base = new FrameContainer(
                        context,
                        android.R.attr.buttonBarButtonStyle,
                        new AbsListView.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ScreenMetrics.toPixels(40.0)));
                base.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        ColoredMessage cm = new ColoredMessage();
                        cm.message = getItem(position);
                        cm.chatColor = "Black";
                        LobbyManager.sendColoredMessage(cm);

                        if (popupTertiary != null) {
                            popupContainer.removeView(popupTertiary);
                            popupTertiary = null;
                        }
                    }

                });

                TextLabel text = new TextLabel(
                        getContext(),
                        new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL),
                        TextSizer.textSize, getItem(position));
                // Multi-line text lets long quick replies wrap inside their row instead of being
                // cut to one line.
                text.setSingleLine(false);
                base.addView(text);

                return base;
            }
        };

        popupTertiary = new ItemListView(context,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT), adapter);
        popupTertiary.setBackgroundColor(ColorPalette.whiteSmoke);

        popupContainer.addView(popupTertiary);
    }

    /* === Listener Dispatch === */
    @Override
    public void dispatch(LayerHolder h) {
        // Events for rooms other than the current one are ignored, so the list refreshes only for
        // the room being viewed.
        if (h.value.roomId == LobbyManager.getCurrentRoom().request.roomId) {
            refreshMessages();
        }
    }

    @Override
    public void onFrame(PanelHolder h) {
        if (h.value.roomId == LobbyManager.getCurrentRoom().request.roomId) {
            refreshMessages();
        }
    }

    @Override
    public void dispatch(SceneHolder h) {
        if (h.value.roomId == LobbyManager.getCurrentRoom().request.roomId) {
            refreshMessages();
        }
    }

    @Override
    public void dispatch(ItemHolder h) {
        if (h.value.roomId == LobbyManager.getCurrentRoom().request.roomId) {
            refreshMessages();
            // A sound plays only while this view is visible; the refresh above happens either way.
            if (getVisibility() == VISIBLE) {
                // Play the first registered sound whose key occurs in the entry
                for (Map.Entry<String, Integer> s : SoundRegistry.getSounds().entrySet()) {
                    if (h.value.message.contains(s.getKey())) {
                        playSound(s.getValue());
                        // The break limits each message to one sound even when several keys match;
                        // which key counts as first follows the iteration order of the map
                        // getSounds returns.
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void dispatch(ControlHolder h) {
        if (h.value.roomId == LobbyManager.getCurrentRoom().request.roomId) {
            refreshMessages();
        }
    }

    @Override
    public void dispatch(NamedIntHolder h) {
        // This holder carries the room id in its count field, which is compared the same way as
        // roomId in the other callbacks.
        if (h.count == LobbyManager.getCurrentRoom().request.roomId) {
            refreshMessages();
        }
    }

    /* === Listener Removal === */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops LobbyManager from calling back into a view that is off
        // screen.
        unregisterListeners();
    }

    @Override
    protected void onAttachedToWindow() {
        // Registration is renewed on every attach, so a view that is detached and attached again
        // keeps receiving events.
        super.onAttachedToWindow();
        registerListeners();
        // Refreshing on attach shows any messages that arrived while the view was detached and
        // unregistered.
        refreshMessages();
    }
}
