/*
 * Renders one chat message as a vertical stack: a "name Says:" header, then the message's text
 * pieces and emoticon codes in their original order. The message is split on codes that consist of
 * ':' followed by two digits. A running index walks the original string so each code can be read
 * back between the text pieces. A code found in DrawableProvider's frame table becomes a 20-unit
 * image, which is animated when the code has several frames. A code missing from the table is
 * shown as plain text.
 */
package com.albenix.estmeshmobile.client.chat.ui.room;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.messages2.ChatMessage;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;
import com.albenix.estmeshmobile.client.widget.TextLabel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

final class MessageBubble extends LinearContainer {

    private String senderName = null;
    private String messageText = null;

    MessageBubble(Context context, ChatMessage msg) {
        super(context);
        // The sender name and message text are copied from the ChatMessage once; the bubble never
        // reads the ChatMessage again.
        senderName = msg.userName;
        messageText = msg.message;
        configureLayout();
        buildBody();
    }

    private void configureLayout() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setPadding(ScreenMetrics.toPixels(5.0),
                ScreenMetrics.toPixels(5.0),
                ScreenMetrics.toPixels(5.0),
                ScreenMetrics.toPixels(5.0));
    }

    private void buildBody() {
        TextLabel preview = new TextLabel(getContext(), TextSizer.textSize,
                String.format(Locale.US, "%s %s", senderName, "Says:"));
        preview.setPadding(ScreenMetrics.toPixels(1.0),
                ScreenMetrics.toPixels(1.0),
                ScreenMetrics.toPixels(1.0),
                ScreenMetrics.toPixels(1.0));
        addView(preview);

        if (messageText != null) {
            int txtIndex = 0;
            // Text pieces lie between 3-character codes (':' followed by two digits)
            String[] splitText = messageText.split(":\\d{2}", -1);
            // The limit of -1 keeps trailing empty pieces, so there is always one more piece than
            // there are codes; for example, "ab:12" splits into "ab" and "".
            ArrayList<String> splitList = new ArrayList<String>(Arrays.asList(splitText));

            for (String t : splitList) {
                // txtIndex tracks the position in messageText just past this piece, which is where
                // the next code starts, if there is one.
                txtIndex += t.length();
                // Pieces that are blank after trimming add no label, but their length still
                // advances txtIndex.
                if (!t.trim().isEmpty()) {
                    TextLabel text = new TextLabel(getContext(), TextSizer.textSize, t.trim());
                    text.setPadding(ScreenMetrics.toPixels(1.0),
                            ScreenMetrics.toPixels(1.0),
                            ScreenMetrics.toPixels(1.0),
                            ScreenMetrics.toPixels(1.0));
                    text.setSingleLine(false);
                    addView(text);
                }

                // Trace for "hi:01there": after "hi" txtIndex is 2, and 10 >= 5, so dt is ":01"
                // and txtIndex becomes 5; after "there" txtIndex is 10, and 10 >= 13 fails, so no
                // code follows the last piece.
                if (messageText.length() >= (txtIndex + 3)) {
                    String dt = messageText.substring(txtIndex, (txtIndex + 3));
                    txtIndex += 3;
                    // A code with no frame entry is shown as its literal three characters, so
                    // unknown codes are not lost.
                    if (DrawableProvider.getFrameTable().get(dt) == null) {
                        TextLabel code = new TextLabel(getContext(), TextSizer.textSize, dt);
                        code.setPadding(ScreenMetrics.toPixels(1.0),
                                ScreenMetrics.toPixels(1.0),
                                ScreenMetrics.toPixels(1.0),
                                ScreenMetrics.toPixels(1.0));
                        addView(code);
                    } else if (DrawableProvider.getFrameTable().get(dt).size() > 1) {
                        final AnimationDrawable animation = DrawableProvider.createAnimation(getContext(), dt);
                        // If no animation can be built for a multi-frame code, nothing is added in
                        // its place.
                        if (animation != null) {
                            animation.setOneShot(false);
                            ScaledImageView updBtn = new ScaledImageView(getContext(),
                                    new LinearLayout.LayoutParams(
                                            ScreenMetrics.toPixels(20.0),
                                            ScreenMetrics.toPixels(20.0)));
                            updBtn.setBackgroundDrawable(animation);
                            addView(updBtn);
                            // Posting the start runs it after construction returns, once the
                            // drawable is set on the view added to this bubble.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {

                                @Override
                                public void run() {
                                    animation.start();
                                }
                            });
                        }
                    } else {
                        // A single-frame code is shown as a still image of that frame.
                        ScaledImageView updBtn = new ScaledImageView(getContext(),
                                new LinearLayout.LayoutParams(
                                        ScreenMetrics.toPixels(20.0),
                                        ScreenMetrics.toPixels(20.0)),
                                DrawableProvider.getLastFrame(getContext(), dt));
                        addView(updBtn);
                    }
                }
            }
        } else {
            // A null message still gets a body label, so every bubble has a row beneath its
            // header.
            TextLabel text = new TextLabel(getContext(), TextSizer.textSize, null);
            text.setPadding(ScreenMetrics.toPixels(1.0),
                    ScreenMetrics.toPixels(1.0),
                    ScreenMetrics.toPixels(1.0),
                    ScreenMetrics.toPixels(1.0));
            text.setSingleLine(false);
            addView(text);
        }
    }
}
