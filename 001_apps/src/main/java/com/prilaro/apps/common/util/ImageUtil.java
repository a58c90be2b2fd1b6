package com.prilaro.apps.common.util;

public final class ImageUtil {

	// Image file suffixes
	public final static String IMAGE_SUFFIX_SMALL  = "_sm";
	public final static String IMAGE_SUFFIX_NORMAL = "";
	public final static String IMAGE_SUFFIX_LARGE  = "_lg";
	
	// Sizing values
	public final static String IMAGE_SIZE_SMALL      = "SMALL";
	public final static String IMAGE_SIZE_NORMAL     = "NORMAL";
	public final static String IMAGE_SIZE_LARGE      = "LARGE";
	
	public final static String IMAGE_SIZE_BREADCRUMB = IMAGE_SIZE_SMALL;


	/**
	 * 
	 * Image Sizing: Small, Normal, Large
	 * Filename: xxxx_sm.ext, xxxx.ext, xxxx_lg.ext
	 *
	 * ***DOES NOT CHECK THE LOCAL FILESYSTEM FOR EXISTENCE***
	 * 
	 * @param sImagePath: String holding the image path. IE: xxx/xxx/xxxx.gif
	 * @param sImageSize: String holding size (see above constants)
	 * @return String: holding the path to the corresponding image.
	 * 
	 */
	public static String convertImagePath(String sImagePath, String sImageSize) {
		String sTmpPath = sImagePath;
		
		//if the string is valued, else return original
		if(StringUtil.isGood(sTmpPath)) {
			// Check if it has an extension
			int iExtIndex = sTmpPath.lastIndexOf(".");
			if (iExtIndex > 0) {
				// Adjust values
				String sImageBase   = sTmpPath.substring(0, iExtIndex);
				String sImageExt    = sTmpPath.substring(iExtIndex);
				String sImageSuffix = "";
				// Pick the suffix for the requested size
				if(sImageSize.equals(IMAGE_SIZE_NORMAL)) {
					sImageSuffix = IMAGE_SUFFIX_NORMAL;
				} else if(sImageSize.equals(IMAGE_SIZE_SMALL)) {
					sImageSuffix = IMAGE_SUFFIX_SMALL;
				} else if(sImageSize.equals(IMAGE_SIZE_LARGE)) {
					sImageSuffix = IMAGE_SUFFIX_LARGE;
				}
				//build the string to return
				sTmpPath = sImageBase + sImageSuffix + sImageExt; //xxx/xxx/xxxx_sm.gif
			}
		}
		
		return sTmpPath;
	}	
}
