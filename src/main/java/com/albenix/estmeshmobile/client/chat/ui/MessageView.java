/*
 * Renders one chat message as a vertical stack: a header naming the sender, then the message text
 * broken into pieces. Each piece is a text label, or an emoticon image for a known code of the
 * form colon plus two digits. The constructor copies sender and text into fields, sets padding and
 * orientation, then buildContent walks the text and adds one child per piece in order. Multi-frame
 * emoticons loop their animation; single-frame ones show their last frame.
 */
package com.albenix.estmeshmobile.client.chat.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.protocol.messages.ChatMessage;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;
import com.albenix.estmeshmobile.client.widget.TextLabel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

final class MessageView extends LinearContainer
{
  private String sender = null;
  private String text = null;

  /**
   * initLayout runs before buildContent, so the vertical orientation is already set when the
   * children are added.
   */
  MessageView(Context context, ChatMessage data)
  {
    super(context);
    sender = data.userName;
    text = data.message;
    initLayout();
    buildContent();
  }

  private void initLayout()
  {
    setOrientation(LinearLayout.VERTICAL);
    setPadding(
            ScreenMetrics.toPixels(5), // Default padding
            ScreenMetrics.toPixels(5),
            ScreenMetrics.toPixels(5),
            ScreenMetrics.toPixels(5)
    );
  }

  private void buildContent()
  {
    TextLabel nameLabel;
    // A null sender is formatted as "null", so the header is always added.
    nameLabel = new TextLabel(
            getContext(),
            TextSizer.textSize,
            String.format(Locale.US, "%s %s", this.sender, "Says:")
    );
    nameLabel.setPadding(
            ScreenMetrics.toPixels(1),
            ScreenMetrics.toPixels(1),
            ScreenMetrics.toPixels(1),
            ScreenMetrics.toPixels(1)
    );
    addView(nameLabel);
    if (text != null)
    {
      // Text segments are separated by emoticon codes of the form ":NN"
      int cursor = 0;
      // Splitting on the code pattern gives the text between codes. For example, "hi :01 there"
      // splits into "hi " and " there". The limit of -1 keeps empty pieces, such as the one before
      // a leading code.
      for (String s : new ArrayList<>(Arrays.asList(text.split(":\\d{2}", -1))))
      {
        // After this line the cursor points just past the current piece, which is where the code
        // that followed it starts. For "hi :01 there" it is 3 after the first piece.
        cursor += s.length();
        // Pieces that are empty or only whitespace add no label, but they still move the cursor.
        if (!s.trim().isEmpty())
        {
          TextLabel messageLabel = new TextLabel(
                  getContext(),
                  TextSizer.textSize,
                  s.trim()
          );
          messageLabel.setPadding(
                  ScreenMetrics.toPixels(1),
                  ScreenMetrics.toPixels(1),
                  ScreenMetrics.toPixels(1),
                  ScreenMetrics.toPixels(1)
          );
          messageLabel.setSingleLine(false);
          addView(messageLabel);
        }

        // This is true only when a code follows the current piece. After the last piece the cursor
        // equals the text length, so no code is read.
        if (text.length() >= cursor + 3)
        {
          // In the example, substring(3, 6) is ":01", and the cursor then moves to 6, where "
          // there" begins.
          String code = text.substring(cursor, cursor + 3);
          cursor += 3;

          // A two-digit code with no frames in the table is shown as plain text.
          if (DrawableProvider.getFrameTable().get(code) == null)
          {
            // Not a known emoticon code, show it as plain text
            TextLabel codeLabel = new TextLabel(
                    getContext(),
                    TextSizer.textSize,
                    code
            );
            codeLabel.setPadding(
                    ScreenMetrics.toPixels(1),
                    ScreenMetrics.toPixels(1),
                    ScreenMetrics.toPixels(1),
                    ScreenMetrics.toPixels(1)
            );
            addView(codeLabel);
          }
          else if (DrawableProvider.getFrameTable().get(code).size() > 1)
          {
            // Dynamically generate the animation
            AnimationDrawable drawable = DrawableProvider.createAnimation(getContext(), code);
            // When no animation can be built, no view is added for this code.
            if (drawable != null)
            {
              // Setting one-shot to false makes the animation loop.
              drawable.setOneShot(false);
              ScaledImageView emoticon = new ScaledImageView(
                      getContext(),
                      new LinearLayout.LayoutParams(ScreenMetrics.toPixels(20), ScreenMetrics.toPixels(20))
              );
              emoticon.setBackgroundDrawable(drawable); // Set the animation

              addView(emoticon);
              // The start is posted to the main thread's queue, so it runs later rather than
              // during construction.
              Handler startAliasAnimation = new Handler(Looper.getMainLooper()); // Dispatch Animation to the Main thread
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

          else addView(
                  new ScaledImageView(getContext(), // The static emoticon
                          new LinearLayout.LayoutParams(ScreenMetrics.toPixels(20), ScreenMetrics.toPixels(20)),
                          DrawableProvider.getLastFrame(getContext(), code)
                  )
                  );
        }
      }
    }
    else
    {
      // When the text is null, one empty message label still follows the header.
      TextLabel messageLabel = new TextLabel(
              getContext(),
              TextSizer.textSize,
              null
      );
      messageLabel.setPadding(
              ScreenMetrics.toPixels(1),
              ScreenMetrics.toPixels(1),
              ScreenMetrics.toPixels(1),
              ScreenMetrics.toPixels(1)
      );
      messageLabel.setSingleLine(false); // We want a multi-line message
      addView(messageLabel); // Add the message label
    }
  }
}
