package melbevik.rockband.lite;

/**This set is used to access the itemBackground defined in XML.*/
public final class GalleryAttributes
{
	/**
	 * One attribute, so galleryItemBackground sits at index 0 when read from the styled
	 * attributes.
	 */
	public static final int[] galleryItemAttrs = new int[] { android.R.attr.galleryItemBackground};
}
