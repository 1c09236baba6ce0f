/*
 * Builds a vertical block for one chat message: a "name Says:" header, then the text cut at each
 * colon followed by two digits, with every such code shown as a smiley image, a looping animation,
 * or its own three characters. A sender found in ChatSession.getEnemyNames(), or a null message,
 * gets one label built with null text instead of the message. The constructor copies sender and
 * text, sets padding and orientation, then builds all children once, so the view never changes
 * afterwards.
 */
package com.albenix.estmeshmobile.client.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.dto.chat.ChatMessage;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.events2.ChatSession;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;
import com.albenix.estmeshmobile.client.widget.TextLabel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

final class ChatMessageView extends LinearContainer {

    private String userName = null;
    private String message = null;

    ChatMessageView(Context context, ChatMessage chatMessage) {
        super(context);
        userName = chatMessage.senderUserName;
        message = chatMessage.message;
        initLayout();
        buildMessages();
    }

    private void initLayout() {
        setOrientation(LinearLayout.VERTICAL);
        setPadding(ScreenMetrics.toPixels(5.0), ScreenMetrics.toPixels(5.0), ScreenMetrics.toPixels(5.0), ScreenMetrics.toPixels(5.0));
    }

    private void buildMessages() {
        TextLabel sayLabel = new TextLabel(getContext(), TextSizer.textSize, String.format(Locale.US, "%s %s", userName, "Says:"));
        sayLabel.setPadding(ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0));
        addView(sayLabel);

        // The header is already added, so even these messages show who sent them; only the text
        // and smileys are withheld.
        if (ChatSession.getEnemyNames().contains(userName) || message == null) {
            TextLabel messageLabel = new TextLabel(getContext(), TextSizer.textSize, null);
            messageLabel.setPadding(ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0));
            messageLabel.setSingleLine(false);
            addView(messageLabel);
            return;
        }

        // The message text is split around three-character ":NN" smiley codes
        int nStart = 0;
        // Limit -1 keeps trailing empty strings, so there is always one more segment than codes:
        // "hi:12 yo" splits into "hi" and " yo", and "hi:12" into "hi" and "".
        String[] sArr = message.split(":\\d{2}", -1);
        ArrayList<String> stringList = new ArrayList<>(Arrays.asList(sArr));
        for (String s : stringList) {
            // nStart is the offset in message just past this segment, so the next three characters
            // are exactly the code the split removed; for "hi:12 yo" it becomes 2 and the code is
            // ":12".
            nStart += s.length();
            // Whitespace-only segments add no label, and shown text is trimmed.
            if (!s.trim().isEmpty()) {
                TextLabel messageLabel = new TextLabel(getContext(), TextSizer.textSize, s.trim());
                messageLabel.setPadding(ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0));
                messageLabel.setSingleLine(false);
                addView(messageLabel);
            }
            // Only the last segment ends at the end of message, so this check fails just there: in
            // "hi:12 yo" (length 8) nStart reaches 8 and 8 >= 11 is false.
            if (message.length() >= nStart + 3) {
                String smileyId = message.substring(nStart, nStart + 3);
                // Skipping the code's three characters keeps nStart aligned with the start of the
                // next segment.
                nStart += 3;
                // A code with no entry in the frame table is shown as its literal three characters
                // rather than an image.
                if (DrawableProvider.getFrameTable().get(smileyId) == null) {
                    TextLabel codeLabel = new TextLabel(getContext(), TextSizer.textSize, smileyId);
                    codeLabel.setPadding(ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0));
                    codeLabel.setSingleLine(false);
                    addView(codeLabel);
                    continue;
                }
                // More than one frame means an animation; any other frame count gets a still image
                // from getLastFrame.
                boolean smileyIsAnimated = DrawableProvider.getFrameTable().get(smileyId).size() > 1;
                if (smileyIsAnimated) {
                    final AnimationDrawable animation = DrawableProvider.createAnimation(getContext(), smileyId);
                    // When createAnimation returns null the code is dropped entirely, with neither
                    // image nor text.
                    if (animation != null) {
                        // Not one-shot, so the smiley keeps looping.
                        animation.setOneShot(false);
                        ScaledImageView iconLabel = new ScaledImageView(getContext(), new LinearLayout.LayoutParams(ScreenMetrics.toPixels(20.0), ScreenMetrics.toPixels(20.0)));
                        iconLabel.setBackgroundDrawable(animation);
                        addView(iconLabel);
                        // start() is posted as a message to the main thread's looper instead of
                        // being called during construction.
                        Handler uiHandler = new Handler(Looper.getMainLooper());
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                animation.start();
                            }
                        });
                    }
                } else {
                    // A single-frame smiley is shown as a fixed 20 by 20 image with no animation.
                    ScaledImageView iconLabel = new ScaledImageView(getContext(), new LinearLayout.LayoutParams(ScreenMetrics.toPixels(20.0), ScreenMetrics.toPixels(20.0)), DrawableProvider.getLastFrame(getContext(), smileyId));
                    addView(iconLabel);
                }
            }
        }
    }
}
