package tc.wo.mbseo.calorieapp2.utils;

import android.text.Spanned;
import android.widget.TextView;

import tc.wo.mbseo.dordalio.utils.VersionUtil;

/**
 * Sets a board title on a TextView with an optional colored [n] comment count. If the rendered
 * text is wider than the view, it tries shorter titles ending in "..." until one fits. Width is
 * read from the view's last measure, so the view should be measured before this is called.
 */
public class BoardUtil
{
    public static void titleEllipsize(TextView tvTitle, String title, int commentCount)
    {
        // Uses a default blue for the count.
        titleEllipsize(tvTitle, title, commentCount, "#4267b2");
    }

    @SuppressWarnings("deprecation")
    public static void titleEllipsize(TextView tvTitle, String title, int commentCount, String color)
    {
        String tmp = "";
        // A zero or negative count adds nothing, though the format still leaves a trailing space
        // after the title.
        if (commentCount > 0)
        {
            // The color is spliced into the markup as given, e.g. count 3 yields <font
            // color='#4267b2'>[3]</font>.
            tmp = String.format("<font color='" + color + "'>[%d]</font>", commentCount);
        }

        // Before layout this is 0, so every shortened form fails and the full text stays.
        int width = tvTitle.getMeasuredWidth();
        String titleHtml = String.format("%s %s", title, tmp);

        Spanned html = VersionUtil.fromHtml(titleHtml);
        // Widths are measured on the visible text with tags stripped.
        String titleStr = html.toString();
        tvTitle.setText(html);

        float orgSize = tvTitle.getPaint().measureText(titleStr);
        if (orgSize > width)
        {
            String text = title;
            int size = text.length();
            // Shorten the title until the ellipsized text fits; leave it unchanged if nothing fits
            for (int i=size - 1; i>-1; i--)
            {
                // The first pass keeps the whole title plus "..."; each later pass drops one more
                // trailing character, e.g. i=2 on "Hello" gives "Hel... ".
                text = String.format("%s... %s", title.substring(0, i + 1), tmp);
                html = VersionUtil.fromHtml(text);
                titleStr = html.toString();

                if (tvTitle.getPaint().measureText(titleStr) <= width)
                {
                    tvTitle.setText(html);
                    break;
                }
            }
        }
    }
}
