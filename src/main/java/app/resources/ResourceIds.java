package app.resources;

import com.obnefen.babyfree.R;

/**
 * Attribute sets read by the project's own views, in the index order their readers use.
 */
public class ResourceIds {
    public static final int[] circularProgressBarAttrs = {
            R.attr.cpb_backgroundColor, R.attr.cpb_hasShadow, R.attr.cpb_progressColor, R.attr.cpb_strokeWidth,
            R.attr.cpb_subtitle, R.attr.cpb_subtitleColor, R.attr.cpb_title, R.attr.cpb_titleColor,
            R.attr.cpb_titleSize};
}
