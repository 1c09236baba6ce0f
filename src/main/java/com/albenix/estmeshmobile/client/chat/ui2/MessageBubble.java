/*
 * Builds one chat row: a "<name> Says:" line followed by the message split into text labels and
 * 20-unit emoji images, stacked vertically. A colon plus two digits marks an emoji code; the text
 * between codes becomes labels, and each code found in DrawableProvider's frame table becomes an
 * image, animated when it has more than one frame.
 */
package com.albenix.estmeshmobile.client.chat.ui2;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.game.ChatMessage;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;
import com.albenix.estmeshmobile.client.widget.TextLabel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/** A single row displaying one chat message with optional emoji icons. */
final class MessageBubble extends LinearContainer {
  
  /**
   * Copied from the ChatMessage in the constructor before buildContent reads them.
   */
  private String senderName = null;
  private String messageText = null;
  
  MessageBubble(Context context, ChatMessage message) {
    super(context);
    senderName = message.userName;
    messageText = message.message;
    // Set the layout properties.
    applyLayout();
    // Build message content.
    buildContent();
  }

  // Apply the container layout.
  private void applyLayout() {
    setOrientation(LinearLayout.VERTICAL);
    setPadding(ScreenMetrics.toPixels(5.0), ScreenMetrics.toPixels(5.0), ScreenMetrics.toPixels(5.0), ScreenMetrics.toPixels(5.0));
  }
  
  // Message content configuration.
  private void buildContent() {
    
    TextLabel user = new TextLabel(getContext(), TextSizer.textSize, String.format(
        Locale.US, "%s %s", senderName, "Says:"));
    user.setPadding(ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0));
    addView(user);
    
    if (messageText != null) {
      
      // Text segments are separated by three-character emoji codes (":" plus two digits).
      int frameIndex = 0;
      // Limit -1 keeps trailing empty segments, and frameIndex walks the original text so that,
      // once a segment's length is added, it points at the code that ended that segment. For
      // "hi:01there", after "hi" frameIndex is 2 and the code is ":01", after which frameIndex
      // becomes 5; after "there" frameIndex is 10, and 10 + 3 exceeds the length of 10, so no code
      // is read.
      ArrayList<String> segments = new ArrayList<String>(Arrays.asList(messageText.split(":\\d{2}", -1)));
      for (String segment : segments) {
        frameIndex += segment.length();
        // Blank segments, such as the one between two adjacent codes, add no label but still
        // advance frameIndex.
        if (!segment.trim().isEmpty()) {
          TextLabel body = new TextLabel(getContext(), TextSizer.textSize, segment.trim());
          body.setPadding(ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0));
          body.setSingleLine(false);
          addView(body);
        }
        // Only the last segment has no code after it; this length check keeps substring from
        // reading past the end there.
        if (messageText.length() >= frameIndex + 3) {
          String frame = messageText.substring(frameIndex, frameIndex + 3);
          frameIndex += 3;
          // A code with no frame entry gets no image; frameIndex has already moved past it, so
          // later segments stay aligned.
          if (DrawableProvider.getFrameTable().get(frame) == null) {
            continue;
          }
          if (DrawableProvider.getFrameTable().get(frame).size() > 1) {
            final AnimationDrawable sprite = DrawableProvider.createAnimation(getContext(), frame);
            if (sprite != null) {
              sprite.setOneShot(false);
              ScaledImageView imageView = new ScaledImageView(getContext(), new LinearLayout.LayoutParams(
                  ScreenMetrics.toPixels(20.0), ScreenMetrics.toPixels(20.0)));
              imageView.setBackgroundDrawable(sprite);
              addView(imageView);
              // start is posted to the main thread's queue, so it runs after this constructor has
              // returned.
              new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                  sprite.start();
                }
              });
            }
          } else {
            ScaledImageView imageView = new ScaledImageView(getContext(), new LinearLayout.LayoutParams(
                ScreenMetrics.toPixels(20.0), ScreenMetrics.toPixels(20.0)), DrawableProvider.getLastFrame(
                getContext(), frame));
            addView(imageView);
          }
        }
      }
    } else {
      // Message without text.
      TextLabel invalid = new TextLabel(getContext(), TextSizer.textSize, null);
      // A message with null text still gets a body label, built with null text and given the same
      // padding and wrapping as text segments.
      invalid.setPadding(ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0));
      invalid.setSingleLine(false);
      addView(invalid);
    }
  }
}
