/*
 * Builds a chat panel with two columns: a left column that holds a toolbar, the current session's
 * messages and a send bar, and a right column that holds the list of sessions and Hide and Clear
 * buttons. The panel registers itself with the static SessionManager for change, reset,
 * page-loaded and session-selected callbacks, and it drops them again when it is detached from the
 * window. These callbacks drive `refresh`, which rebinds or disables the message list and input
 * based on the current session id and its connected flag. The toolbar opens one of three pickers
 * at a time in an overlay above the chat list. Every pick, like the send button, turns into a
 * PrivateMessage sent to the current session.
 */
package com.albenix.estmeshmobile.client.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.albenix.estmeshmobile.client.dto.chat.PrivateMessage;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.colors.SoundRegistry;
import com.albenix.estmeshmobile.client.runtime.events2.ChatSession;
import com.albenix.estmeshmobile.client.runtime.session.PageLoadedListener;
import com.albenix.estmeshmobile.client.runtime.session.ResetListener;
import com.albenix.estmeshmobile.client.runtime.session.SessionChangeListener;
import com.albenix.estmeshmobile.client.runtime.session.SessionManager;
import com.albenix.estmeshmobile.client.runtime.session.SessionSelectedListener;
import com.albenix.estmeshmobile.client.runtime.session.event.PageLoadedEvent;
import com.albenix.estmeshmobile.client.runtime.session.event.SessionSelectedEvent;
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
 * The state is split between the widgets built here and SessionManager. The current session id
 * decides what the chat list shows and whether sending is enabled. The panel's own visibility
 * mirrors SessionManager's online flag through Hide, Clear and `onReset`.
 */
public final class ChatPanel
        extends LinearContainer
        implements SessionChangeListener, ResetListener, PageLoadedListener,
        SessionSelectedListener {

    /**
     * The chat list for the current session. It is created once in `buildChatList`, and only its
     * adapter is swapped after that.
     */
    private ItemListView listView;
    /**
     * Adapter over the current session's `pageEvents`. It is null whenever no session is selected,
     * so check it before use.
     */
    private ItemAdapter chatAdapter;
    private InputField messageInput;
    private PaddedButton sendButton;
    /**
     * Overlay layer above the chat list where the pickers are added. It is empty, and so shows
     * nothing, while no picker is open.
     */
    private FrameContainer drawerContainer;
    /**
     * Each of the three picker fields is non-null only while that picker is attached to
     * `drawerContainer`. The toolbar toggles use that null check to decide between opening and
     * closing.
     */
    private GridListView themeGrid;
    private GridListView emoticonGrid;
    private ItemListView fontList;

    /**
     * Adapter over `SessionManager.getSessions()`, shown in the right column. It is final and
     * created before the layout is built, because `buildMessageArea` passes it to its list.
     */
    private final ListItemAdapter messageAdapter;

    /**
     * Creates a new MediaPlayer for each sound so that overlapping sounds can play together. The
     * completion listener resets and releases each player once it finishes, so no player outlives
     * its clip.
     */
    private void playSound(int resId) {
        MediaPlayer player = MediaPlayer.create(getContext(), resId);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.reset();
                mp.release();
            }
        });
        player.start();
    }

    private void buildLayout(Context context) {
        // The panel starts visible only when SessionManager reports online. This keeps it in step
        // with the Hide and Clear buttons, which set both the visibility and the flag.
        setVisibility(SessionManager.isOnline() ? View.VISIBLE : View.INVISIBLE);
        setClickable(true);
        GradientDrawable background = new GradientDrawable();
        background.setColor(ColorPalette.white);
        background.setStroke(ScreenMetrics.toPixels(2.0), ColorPalette.gray);
        // An alpha of 100 out of 255 makes the white fill about 39% opaque, so the content behind
        // the panel shows through.
        background.setAlpha(100);
        setBackground(background);
        setPadding(
                ScreenMetrics.toPixels(2.0),
                ScreenMetrics.toPixels(2.0),
                ScreenMetrics.toPixels(2.0),
                ScreenMetrics.toPixels(2.0));
        // The input column is added before the message area. If the parent lays its children out
        // side by side, the 0.6 and 0.4 weights give the chat roughly three fifths of the width
        // and the session list two fifths.
        addView(buildInputRow(context));
        addView(buildMessageArea(context));
    }

    private LinearLayout buildInputRow(final Context context) {
        // A width of 0 with weight 0.6 means this column's size comes entirely from its weight,
        // not from its content.
        LinearContainer row = new LinearContainer(
                context,
                new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.6f),
                LinearLayout.VERTICAL);
        row.setPadding(ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0),
                ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0));

        LinearContainer inputBar = new LinearContainer(
                context,
                new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The zero width with weight 1 lets the text field take whatever width the send button
        // leaves free in the bar.
        messageInput = new InputField(
                context,
                new LinearLayout.LayoutParams(0, ScreenMetrics.toPixels(48.0), 1f),
                TextSizer.textSize);
        messageInput.setPadding(ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0), 0);
        messageInput.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        sendButton = new PaddedButton(
                context,
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ScreenMetrics.toPixels(48.0)),
                TextSizer.textSize + 2.0f,
                "Send");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored, so no blank message is ever sent. The button is also
                // disabled by `refresh` when no session is selected, which keeps the recipient
                // from being null through this path.
                if (messageInput.getText().length() > 0) {
                    PrivateMessage pm = new PrivateMessage();
                    pm.recipient = SessionManager.getCurrentSessionId();
                    pm.message = messageInput.getText().toString();
                    // Every message sent from this panel uses the fixed color "Black". The three
                    // pickers below do the same.
                    pm.chatColor = "Black";
                    SessionManager.sendPrivateMessage(pm);
                    // The text is cleared right after the send call, so the field is empty even
                    // before any reply arrives. The keyboard is hidden only when the field still
                    // has focus.
                    messageInput.setText(null);
                    if (messageInput.hasFocus()) {
                        InputMethodManager imm =
                                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
                    }
                }
            }
        });

        inputBar.addView(messageInput);
        inputBar.addView(sendButton);
        // The children are added in this order: toolbar on top, chat list in the middle (it takes
        // the remaining height through weight 1), and the input bar at the bottom.
        row.addView(buildToolbar(context));
        row.addView(buildChatList(context));
        row.addView(inputBar);
        return row;
    }

    private LinearLayout buildMessageArea(Context context) {
        LinearContainer area = new LinearContainer(
                context,
                new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.4f),
                LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(ColorPalette.gray);
        // An alpha of 28 out of 255 gives a faint gray tint of about 11% behind the session list.
        background.setAlpha(28);
        area.setBackground(background);
        area.setPadding(ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0),
                ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0));
        // This list holds `messageAdapter`, so calling `notifyDataSetChanged` in `refresh` updates
        // it in place without rebuilding the view.
        ItemListView list = new ItemListView(
                context,
                new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT),
                messageAdapter);
        area.addView(buildActionBar(context));
        area.addView(list);
        return area;
    }

    /**
     * These listeners are registered once, in the constructor, and removed in
     * `onDetachedFromWindow`. SessionManager is static, so without that removal it would keep
     * calling back into a detached panel.
     */
    private void registerListeners() {
        SessionManager.addResetListener(this);
        SessionManager.addSessionSelectedListener(this);
        SessionManager.addPageLoadedListener(this);
        SessionManager.addChangeListener(this);
    }

    private void unregisterListeners() {
        SessionManager.removeResetListener(this);
        SessionManager.removeSessionSelectedListener(this);
        SessionManager.removePageLoadedListener(this);
        SessionManager.removeChangeListener(this);
    }

    private LinearLayout buildActionBar(Context context) {
        LinearContainer bar = new LinearContainer(
                context,
                android.R.attr.buttonBarStyle,
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(48.0)));
        GradientDrawable background = new GradientDrawable();
        background.setColor(ColorPalette.gray);
        background.setAlpha(150);
        bar.setBackground(background);
        bar.setPadding(ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0),
                ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0));
        PaddedButton hideButton = new PaddedButton(
                context,
                android.R.attr.buttonBarButtonStyle,
                new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f),
                TextSizer.textSize + 2.0f,
                "Hide");
        // Hide only takes the panel offline and out of sight. Session data is kept, and `onReset`
        // makes the panel visible and online again.
        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(INVISIBLE);
                SessionManager.setOnline(false);
            }
        });
        PaddedButton clearButton = new PaddedButton(
                context,
                android.R.attr.buttonBarButtonStyle,
                new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f),
                TextSizer.textSize + 2.0f,
                "Clear");
        // Clear does the same as Hide and then also asks SessionManager to clear every session.
        // The session list and chat list then update through the change callbacks.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(INVISIBLE);
                SessionManager.setOnline(false);
                SessionManager.clearSessions();
            }
        });
        bar.addView(hideButton);
        bar.addView(clearButton);
        return bar;
    }

    private FrameContainer buildChatList(final Context context) {
        FrameContainer frame = new FrameContainer(
                context,
                new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, 0, 1.0f));
        listView = new ItemListView(
                context,
                new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT),
                chatAdapter);
        // Stacking from the bottom together with always-scroll transcript mode keeps the newest
        // message in view as items are appended to `pageEvents`.
        listView.setStackFromBottom(true);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        // Pickers are shown in this overlay on top of the chat list
        LinearContainer overlay = new LinearContainer(
                context,
                new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT),
                LinearLayout.VERTICAL);
        // The drawer sits inside the overlay, which is added to the frame after `listView`. It is
        // therefore drawn on top of the chat list and covers it whenever a picker is attached to
        // it.
        drawerContainer = new FrameContainer(
                context,
                new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlay.addView(drawerContainer);
        frame.addView(listView);
        frame.addView(overlay);
        return frame;
    }

    /**
     * Derives the enabled state of the input from the current session. With no session id, the
     * chat list loses its adapter and both input and send are disabled. Otherwise both follow that
     * session's `connected` flag, so a session that is selected but disconnected can be read but
     * not written to.
     */
    private void refresh() {
        // The session list is notified on every refresh, whether or not a session is selected.
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
        if (SessionManager.getCurrentSessionId() == null) {
            // The adapter is detached before `chatAdapter` is set to null, so the list stops
            // showing the old session's messages.
            listView.setAdapter(null);
            chatAdapter = null;
            messageInput.setEnabled(false);
            sendButton.setEnabled(false);
        } else {
            messageInput.setEnabled(SessionManager.getSessionsById().get(
                    SessionManager.getCurrentSessionId()).connected);
            sendButton.setEnabled(SessionManager.getSessionsById().get(
                    SessionManager.getCurrentSessionId()).connected);
        }
        // This is reached only when a session is selected, because the no-session branch sets
        // `chatAdapter` to null first.
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    private LinearLayout buildToolbar(final Context context) {
        LinearContainer toolbar = new LinearContainer(
                context,
                android.R.attr.buttonBarStyle,
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(48.0)));
        GradientDrawable background = new GradientDrawable();
        background.setColor(ColorPalette.amberAccent);
        background.setAlpha(150);
        toolbar.setBackground(background);
        toolbar.setPadding(ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0),
                ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0));
        // The move cell has no click listener. It only shows the move icon, and its touch events
        // are left for the enclosing views to handle.
        FrameContainer moveButton = new FrameContainer(
                context,
                android.R.attr.buttonBarButtonStyle,
                new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)) {
            // Never consumes the touch, so it reaches the parent views
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                super.onTouchEvent(event);
                return false;
            }
        };
        moveButton.setBackgroundColor(ColorPalette.amberAccent);
        ScaledImageView moveImage = new ScaledImageView(
                context,
                new FrameLayout.LayoutParams(
                        ScreenMetrics.toPixels(24.0), ScreenMetrics.toPixels(24.0), Gravity.CENTER),
                DrawableProvider.getMoveIcon(context));
        moveButton.addView(moveImage);
        FrameContainer themeButton = new FrameContainer(
                context,
                android.R.attr.buttonBarButtonStyle,
                new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        // Acts as a toggle. A second tap removes the open grid and nulls the field, while a first
        // tap opens the picker, which closes any other open picker first.
        themeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (themeGrid != null) {
                    drawerContainer.removeView(themeGrid);
                    themeGrid = null;
                } else {
                    showThemePicker(context);
                }
            }
        });
        ScaledImageView themeImage = new ScaledImageView(
                context,
                new FrameLayout.LayoutParams(
                        ScreenMetrics.toPixels(24.0), ScreenMetrics.toPixels(24.0), Gravity.CENTER),
                DrawableProvider.getChatEmoticonIcon(context));
        themeButton.addView(themeImage);
        FrameContainer emoticonButton = new FrameContainer(
                context,
                android.R.attr.buttonBarButtonStyle,
                new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        // The same toggle pattern, applied to the sound-name grid held in `emoticonGrid`.
        emoticonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emoticonGrid != null) {
                    drawerContainer.removeView(emoticonGrid);
                    emoticonGrid = null;
                } else {
                    showEmoticonPicker(context);
                }
            }
        });
        ScaledImageView emoticonImage = new ScaledImageView(
                context,
                new FrameLayout.LayoutParams(
                        ScreenMetrics.toPixels(24.0), ScreenMetrics.toPixels(24.0), Gravity.CENTER),
                DrawableProvider.getChatSoundIcon(context));
        emoticonButton.addView(emoticonImage);
        FrameContainer fontButton = new FrameContainer(
                context,
                android.R.attr.buttonBarButtonStyle,
                new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        // The same toggle pattern, applied to the quick-reply list held in `fontList`.
        fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fontList != null) {
                    drawerContainer.removeView(fontList);
                    fontList = null;
                } else {
                    showFontPicker(context);
                }
            }
        });
        ScaledImageView fontImage = new ScaledImageView(
                context,
                new FrameLayout.LayoutParams(
                        ScreenMetrics.toPixels(24.0), ScreenMetrics.toPixels(24.0), Gravity.CENTER),
                DrawableProvider.getChatShortcutIcon(context));
        fontButton.addView(fontImage);
        toolbar.addView(moveButton);
        toolbar.addView(themeButton);
        toolbar.addView(emoticonButton);
        toolbar.addView(fontButton);
        return toolbar;
    }

    /**
     * Removes every picker from the drawer and nulls all three fields, so that only one picker is
     * ever open and each toggle reads "closed" afterwards.
     */
    private void clearPanels() {
        drawerContainer.removeAllViews();
        themeGrid = null;
        emoticonGrid = null;
        fontList = null;
    }

    /**
     * Opens a grid of the keys from `DrawableProvider.getFrameTable()`. Tapping a cell sends the
     * key itself as the message text to the current session and closes the grid.
     */
    private void showThemePicker(final Context context) {
        clearPanels();
        ArrayList<String> keys = new ArrayList<String>(DrawableProvider.getFrameTable().keySet());
        // Sorting puts the keys in alphabetical order, so cells appear in the same order each time
        // instead of the map's iteration order.
        Collections.sort(keys);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                context, android.R.layout.simple_list_item_1, keys) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A new cell is built on every call and `convertView` is never reused, so each
                // visible cell gets its own click listener bound to its `position`.
                FrameContainer cell = new FrameContainer(
                        context,
                        android.R.attr.buttonBarButtonStyle,
                        new AbsListView.LayoutParams(ScreenMetrics.toPixels(40.0), ScreenMetrics.toPixels(40.0)));
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrivateMessage pm = new PrivateMessage();
                        pm.recipient = SessionManager.getCurrentSessionId();
                        pm.message = getItem(position);
                        pm.chatColor = "Black";
                        SessionManager.sendPrivateMessage(pm);
                        if (themeGrid != null) {
                            drawerContainer.removeView(themeGrid);
                            themeGrid = null;
                        }
                    }
                });
                final ScaledImageView preview = new ScaledImageView(
                        getContext(),
                        new FrameLayout.LayoutParams(ScreenMetrics.toPixels(20.0), ScreenMetrics.toPixels(20.0),
                                Gravity.CENTER));
                cell.addView(preview);
                // Entries with several frames are shown animated
                if (DrawableProvider.getFrameTable().get(getItem(position)).size() > 1) {
                    final AnimationDrawable anim = DrawableProvider.createAnimation(getContext(), getItem(position));
                    // A null animation leaves the preview empty, but the cell can still be tapped.
                    if (anim != null) {
                        anim.setOneShot(false);
                        preview.setBackgroundDrawable(anim);
                        // The `start` call is posted to the main looper instead of being made at
                        // once, so the animation begins only after the current call has returned
                        // the cell to the grid.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                anim.start();
                            }
                        });
                    }
                } else {
                    // A key with a single frame shows that frame as a static image.
                    preview.setBackgroundDrawable(DrawableProvider.getLastFrame(getContext(), getItem(position)));
                }
                return cell;
            }
        };
        themeGrid = new GridListView(
                context,
                new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT),
                adapter);
        // A 40 dp column width with AUTO_FIT sets the column count to the grid width divided by
        // the column width. For example, if `toPixels(40.0)` returns 80 and the grid is 330 px
        // wide, it shows 4 columns.
        themeGrid.setColumnWidth(ScreenMetrics.toPixels(40.0));
        themeGrid.setNumColumns(GridView.AUTO_FIT);
        themeGrid.setBackgroundColor(ColorPalette.whiteSmoke);
        drawerContainer.addView(themeGrid);
    }

    /**
     * Opens a grid of the sound names from `SoundRegistry`, sorted alphabetically. Tapping a name
     * sends it as the message text, closes the grid, and plays the matching sound resource on this
     * device.
     */
    private void showEmoticonPicker(final Context context) {
        clearPanels();
        ArrayList<String> names = new ArrayList<String>(SoundRegistry.getSounds().keySet());
        Collections.sort(names);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                context, android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                FrameContainer cell = new FrameContainer(
                        context,
                        android.R.attr.buttonBarButtonStyle,
                        new AbsListView.LayoutParams(ScreenMetrics.toPixels(80.0), ScreenMetrics.toPixels(40.0)));
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrivateMessage pm = new PrivateMessage();
                        pm.recipient = SessionManager.getCurrentSessionId();
                        pm.message = getItem(position);
                        pm.chatColor = "Black";
                        SessionManager.sendPrivateMessage(pm);
                        if (emoticonGrid != null) {
                            drawerContainer.removeView(emoticonGrid);
                            emoticonGrid = null;
                        }
                        // The value stored under the name is used as the raw resource id passed to
                        // `playSound`.
                        playSound(SoundRegistry.getSounds().get(getItem(position)));
                    }
                });
                TextLabel label = new TextLabel(
                        getContext(),
                        new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                Gravity.START | Gravity.CENTER_VERTICAL),
                        TextSizer.textSize,
                        getItem(position));
                cell.addView(label);
                return cell;
            }
        };
        emoticonGrid = new GridListView(
                context,
                new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT),
                adapter);
        // Cells here are 80 dp wide, twice the width of the other grid, so that text labels fit.
        // AUTO_FIT therefore places about half as many columns in the same width.
        emoticonGrid.setColumnWidth(ScreenMetrics.toPixels(80.0));
        emoticonGrid.setNumColumns(GridView.AUTO_FIT);
        emoticonGrid.setBackgroundColor(ColorPalette.whiteSmoke);
        drawerContainer.addView(emoticonGrid);
    }

    /**
     * Opens a single-column list of `ChatSession.getQuickReplies()` in the order they are given,
     * without sorting. Tapping an entry sends its text and closes the list.
     */
    private void showFontPicker(final Context context) {
        clearPanels();
        ArrayList<String> replies = new ArrayList<String>(ChatSession.getQuickReplies());
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                context, android.R.layout.simple_list_item_1, replies) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                FrameContainer cell = new FrameContainer(
                        context,
                        android.R.attr.buttonBarButtonStyle,
                        new AbsListView.LayoutParams(
                                LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(40.0)));
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrivateMessage pm = new PrivateMessage();
                        pm.recipient = SessionManager.getCurrentSessionId();
                        pm.message = getItem(position);
                        pm.chatColor = "Black";
                        SessionManager.sendPrivateMessage(pm);
                        if (fontList != null) {
                            drawerContainer.removeView(fontList);
                            fontList = null;
                        }
                    }
                });
                TextLabel label = new TextLabel(
                        getContext(),
                        new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                Gravity.START | Gravity.CENTER_VERTICAL),
                        TextSizer.textSize,
                        getItem(position));
                // Multi-line labels let long replies wrap inside their 40 dp rows instead of being
                // cut to a single line.
                label.setSingleLine(false);
                cell.addView(label);
                return cell;
            }
        };
        fontList = new ItemListView(
                context,
                new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT),
                adapter);
        fontList.setBackgroundColor(ColorPalette.whiteSmoke);
        drawerContainer.addView(fontList);
    }

    /**
     * Every session change reapplies `refresh`, which keeps the enabled state and both lists in
     * step with SessionManager.
     */
    @Override
    public void onChanged() {
        refresh();
    }

    @Override
    public void onPageLoaded(PageLoadedEvent event) {
        // Plays the first sound whose name occurs in the loaded text
        if (getVisibility() == View.VISIBLE) {
            // The search stops at the first key, in the map's iteration order, that occurs as a
            // substring of the message. Even when several sound names appear in one message, at
            // most one sound plays. Nothing plays while the panel is hidden.
            for (Map.Entry<String, Integer> e : SoundRegistry.getSounds().entrySet()) {
                if (event.page.message.contains(e.getKey())) {
                    playSound(e.getValue());
                    break;
                }
            }
        }
    }

    @Override
    public void onSessionSelected(SessionSelectedEvent event) {
        // A new adapter is created for each selection and bound to the selected session's
        // `pageEvents`. When the id is null the old adapter is left in place, and `refresh` is
        // what detaches it.
        if (SessionManager.getCurrentSessionId() != null) {
            chatAdapter = new ItemAdapter(
                    getContext(),
                    android.R.layout.simple_list_item_1,
                    SessionManager.getSessionsById().get(SessionManager.getCurrentSessionId()).pageEvents);
            listView.setAdapter(chatAdapter);
        }
    }

    @Override
    public void onReset() {
        // Reset is the only path here that makes the panel visible and sets SessionManager online.
        // It reverses the effect of Hide and Clear.
        setVisibility(VISIBLE);
        SessionManager.setOnline(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Listeners are removed here, but registration happens only in the constructor, so the
        // same instance stays unregistered if it is attached again.
        super.onDetachedFromWindow();
        unregisterListeners();
    }

    public ChatPanel(Context context, android.view.ViewGroup.LayoutParams params) {
        super(context, params);
        // The session list adapter must exist before `buildLayout`, because `buildMessageArea`
        // hands it to its list view.
        messageAdapter = new ListItemAdapter(
                getContext(),
                android.R.layout.simple_list_item_1,
                SessionManager.getSessions());
        // `chatAdapter` is created before the layout is built, because `buildChatList` passes its
        // current value, possibly null, to the chat list.
        if (SessionManager.getCurrentSessionId() != null) {
            chatAdapter = new ItemAdapter(
                    getContext(),
                    android.R.layout.simple_list_item_1,
                    SessionManager.getSessionsById().get(SessionManager.getCurrentSessionId()).pageEvents);
        }
        // All widget and picker fields start as null. Each picker toggle therefore sees its picker
        // as closed until it is first opened.
        listView = null;
        messageInput = null;
        sendButton = null;
        drawerContainer = null;
        themeGrid = null;
        emoticonGrid = null;
        fontList = null;
        // The order is build, then register, then refresh. `refresh` uses `listView`,
        // `messageInput` and `sendButton`, which exist only after `buildLayout`, and it sets the
        // initial enabled state from the current session.
        buildLayout(context);
        registerListeners();
        refresh();
    }
}
