/*
 * Loads images from classpath resources, falling back to an applet's code base, and picks locale-
 * and platform-specific variants of an image name. It also crops images, builds them from pixels
 * and lists localized image file types. Relative names get a leading slash before lookup.
 * loadLocalizedImage only chooses a name and then delegates to loadImage, which reads the bytes,
 * lets the default Toolkit decode them and blocks on a MediaTracker until loading ends or ten
 * seconds pass. ownerClass and resourceManager are static caches filled on first use.
 * platformSuffix is fixed once from the os.name property when the class loads.
 */
package com.tf.common.awt;

import com.tf.common.debug.DebugLog;
import com.tf.common.util.ResourceBundleBase;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

import javax.imageio.ImageIO;

public class ImageUtil {

	/**
	 * Component handed to every MediaTracker in waitForImage; its class is also the lookup class
	 * for the one-argument loadImage.
	 */
	private static Component observer = new ComponentHost();

	/**
	 * load image from name.
	 * 
	 * @param name
	 *            the image file name<br>
	 *            if not full path, the "/[filename]" is to take the thing.<br>
	 * @return the image, or null if it could not be loaded
	 */
	public static Image loadImage(String name) {
		return loadImage(name, observer.getClass());
	}
	
	/**
	 * refClass may be a Class, used directly, or any other object, whose runtime class is used; an
	 * Applet instance also enables the code-base fallback. Returns null when neither source yields
	 * an image.
	 */
	public static Image loadImage(String name, Object refClass) {
		Image image = null;
		String imagePath;
		if(name.startsWith("/") == true) {
			imagePath = name;
		} else {
			// Relative names get a leading slash and forward slashes, e.g. icons\open.gif becomes
			// /icons/open.gif; names already starting with a slash are used unchanged, backslashes
			// included.
			imagePath = new StringBuffer().append("/").append(name.replace('\\', '/')).toString();
		}
		InputStream resourceAsStream = null;
		if(refClass instanceof Class) {
			resourceAsStream = ((Class)refClass).getResourceAsStream(imagePath);
		} else {
			resourceAsStream = refClass.getClass().getResourceAsStream(imagePath);
		}
		if(resourceAsStream != null) {
			image = readImage(resourceAsStream);
		}
		// image not found as a resource: try the applet's code base
		if(image == null && refClass instanceof Applet) {
			URL codeBase = ((Applet)refClass).getCodeBase();
			try {
				// Resolves the original name, not the slash-prefixed path, against the code base;
				// a malformed URL is printed and leaves image null.
				URL url = new URL(codeBase, name);
				image = ((Applet)refClass).getImage(url);
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		if(image != null) {
			waitForImage(image, observer);
		}
		return image;
	}
	
	/**
	 * Uses the same path rule as loadImage but decodes synchronously with ImageIO, with no applet
	 * fallback or waiting. Returns null when the resource is missing, no ImageIO reader accepts
	 * it, or reading throws.
	 */
	public static BufferedImage readBufferedImage(String name, Class refClass) {
		BufferedImage image = null;
		String imagePath;
		if(name.startsWith("/") == true) {
			imagePath = name;
		} else {
			imagePath = new StringBuffer().append("/").append(name.replace('\\', '/')).toString();
		}
		InputStream resourceAsStream = refClass.getResourceAsStream(imagePath);
		try {
			if(resourceAsStream != null) {
				image = ImageIO.read(resourceAsStream);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return image;
	}
	
	/**
	 * Lazily resolved Class of this type, shared by loadLocalizedImage and the file-type getters
	 * as lookup class and class-loader source.
	 */
	static Class ownerClass;
	static String platformSuffix = null;
	static {
		// Lower-casing with Locale.US keeps the substring checks independent of the default
		// locale; platformSuffix stays null for any system name not matched below.
		String osName = System.getProperty("os.name").toLowerCase(Locale.US);
		
		if (osName.indexOf("windows") > -1) {
			platformSuffix = "_win";
		} else if (osName.indexOf("mac os") > -1) {
			platformSuffix = "_mac";
		} else if (osName.indexOf("linux") > -1) {
			platformSuffix = "_linux";
		} else if (osName.indexOf("solaris") > -1) {
			platformSuffix = "_solaris";
		} else if (osName.indexOf("savaje") > -1) {
			platformSuffix = "_savaje";
		}
	}
	
	/**
	 * load localized image.
	 * Looks for [filename]_[locale][platform].[ext] and [filename]_[locale].[ext],
	 * shortening the locale one part at a time, then for [filename][platform].[ext].
	 * if not found file, filename is to be used as it is.
	 * @param name the image file name
	 * @param refClass class used to look up the resource, or null for this class
	 * @return image 
	 */
	public static Image loadLocalizedImage(String name, Class refClass) {
		if (refClass == null) {
			refClass = ownerClass == null ? (ownerClass = loadClass("com.tf.common.awt.ImageUtil")) : ownerClass;
		}
		String usedName = null;
		String localeString = Locale.getDefault().toString();
		int indexOfDot = name.lastIndexOf(".");
		// name must contain a dot: otherwise lastIndexOf gives -1 and substring throws
		// StringIndexOutOfBoundsException. For img/open.gif, nameWithoutExt is img/open and ext is
		// .gif.
		String nameWithoutExt = name.substring(0, indexOfDot);
		String ext = name.substring(indexOfDot);
		int indexOfUnderbar = -1;
		// Each pass tries the locale with the platform suffix, then without it, then drops the
		// last underscore part. With locale ko_KR on Windows the tries are img/open_ko_KR_win.gif,
		// img/open_ko_KR.gif, img/open_ko_win.gif, img/open_ko.gif; the loop ends when no
		// underscore is left.
		while (true) {
			String lookupName = new StringBuffer().append(nameWithoutExt).append("_").append(localeString).append(platformSuffix).append(ext).toString();
			URL resource = refClass.getResource("/" + lookupName);
			if (resource != null) {
				usedName = lookupName;
				break;
			}
			lookupName = new StringBuffer().append(nameWithoutExt).append("_").append(localeString).append(ext).toString();
			resource = refClass.getResource("/" + lookupName);
			if (resource != null) {
				usedName = lookupName;
				break;
			}
			indexOfUnderbar = localeString.lastIndexOf("_");
			if (indexOfUnderbar < 0) {
				break;
			}
			localeString = localeString.substring(0, indexOfUnderbar);
		}
		// When every locale variant is missing, tries img/open_win.gif, then falls back to the
		// plain name without checking that it exists.
		if (usedName == null) {
			String lookupName = new StringBuffer().append(nameWithoutExt).append(platformSuffix).append(ext).toString();
			URL resource = refClass.getResource("/" + lookupName);
			if (resource != null) {
				usedName = lookupName;
			} else {
				usedName = name;
			}
		}
		DebugLog.log("TFImage.getLocaleImage", "looked up image = " + usedName);
		return loadImage(usedName, refClass);
	}

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError, an Error, so callers need no
	 * checked-exception handling.
	 */
	static Class loadClass(String cls) {
		try {
			return Class.forName(cls);
		} catch (ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * The rectangle is in source-image pixels; the result is produced lazily through the filter
	 * and is not waited for.
	 */
	public static Image cropImage(Image image, Rectangle rect) {
		CropImageFilter cropFilter = new CropImageFilter(rect.x, rect.y, rect.width, rect.height);
		ImageProducer producer = image.getSource();
		FilteredImageSource filteredSource = new FilteredImageSource(producer, cropFilter);
		Toolkit kit = Toolkit.getDefaultToolkit();
		return kit.createImage(filteredSource);
	}

	/**
	 * pixels are packed ARGB in the default RGB color model, row by row with scan width equal to
	 * width, so pixel (x, y) is at y * width + x and the array needs at least width * height
	 * entries.
	 */
	public static Image createImage(int[] pixels, int width, int height) {
		Image image = null;
		java.awt.Toolkit tk = java.awt.Toolkit.getDefaultToolkit();
		java.awt.image.ColorModel cm = java.awt.image.ColorModel.getRGBdefault();
		image = tk.createImage(new java.awt.image.MemoryImageSource(width, height, cm, pixels, 0, width));
		return image;
	}
	
	/**
	 * Bundle shared by both file-type getters, loaded once for the default locale at the first
	 * call; later locale changes do not reload it.
	 */
	private static ResourceBundleBase resourceManager = null;
	
	public static String[][] getImageFileTypes() {
		if (resourceManager == null) {
			ownerClass = ownerClass == null ? (ownerClass = loadClass("com.tf.common.awt.ImageUtil")) : ownerClass;
			resourceManager = ResourceBundleBase.getBundle("com.tf.common.util.resources.CommonUtilResource", 
					java.util.Locale.getDefault(), ownerClass.getClassLoader());
		}
		// Each row pairs a localized label with semicolon-separated extensions; the first row's *
		// stands for all files. A new array is built on every call.
		String[][] resources = { 
				{ resourceManager.getString("IDS_IMGFILETYPE_ALL"), "*" }, 
				{ resourceManager.getString("IDS_IMGFILETYPE_ALLGRAPHICFILE"), "gif;jpg;jpeg;bmp;wmf;emf;png;tif;tiff;pict;pct" }, 
				{ resourceManager.getString("IDS_IMGFILETYPE_EMF"), "emf" }, 
				{ resourceManager.getString("IDS_IMGFILETYPE_WMF"), "wmf" }, 
				{ resourceManager.getString("IDS_IMGFILETYPE_JPEG"), "jpg;jpeg" }, 
				{ resourceManager.getString("IDS_IMGFILETYPE_BMP"), "bmp" }, 
				{ resourceManager.getString("IDS_IMGFILETYPE_PNG"), "png" }, 
				{ resourceManager.getString("IDS_IMGFILETYPE_GIF"), "gif" }, 
				{ resourceManager.getString("IDS_IMGFILETYPE_PICT"), "pict;pct" }, 
				{ resourceManager.getString("IDS_IMGFILETYPE_TIFF"), "tiff;tif" } 
		};
		return resources;
	}
	
	public static String[][] getJpegPngFileTypes() {
		if (resourceManager == null) {
			ownerClass = ownerClass == null ? (ownerClass = loadClass("com.tf.common.awt.ImageUtil")) : ownerClass;
			resourceManager = ResourceBundleBase.getBundle("com.tf.common.util.resources.CommonUtilResource", 
					java.util.Locale.getDefault(), ownerClass.getClassLoader());
		}
		String[][] resources = { 
				{ resourceManager.getString("IDS_IMGFILETYPE_JPEG"), "jpg" }, 
				{ resourceManager.getString("IDS_IMGFILETYPE_PNG"), "png" }
		};
		return resources;
	}
	
	// read image
	private static Image readImage(InputStream in) {
		Image image = null;
		try {
			// readAllBytes returns null on an IO error; createImage then throws on the null array,
			// and the catch below turns that into a null result.
			byte[] data = readAllBytes(in);
			Toolkit kit = Toolkit.getDefaultToolkit();
			image = kit.createImage(data);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return image;
	}
	
	private static byte[] readAllBytes(InputStream in) {
		BufferedInputStream bin;
		ByteArrayOutputStream byOut;

		bin = null;
		byOut = null;

		
		try {
			bin = new BufferedInputStream(in);
			byte[] buff = new byte[1024];
			byOut = new ByteArrayOutputStream(1024);

			int read;
			// Copies in chunks of up to 1024 bytes until read reports end of stream with -1.
			while ((read = bin.read(buff, 0, 1024)) > -1) {
				byOut.write(buff, 0, read);
			}

			return byOut.toByteArray();
		} catch (IOException ie) {
			System.err.println(ie.toString());
			return null;
		} finally {
			// Closing the buffered wrapper also closes the caller's stream; close failures are
			// ignored so the read result is still returned.
			try {
				if (bin != null)
					bin.close();
			} catch (Exception e) {

			}
			try {
				if (byOut != null)
					byOut.close();
			} catch (Exception e) {

			}
		}
	}
	// wait for image load
	private static void waitForImage(Image image, Component component) {
		if (image == null) {
			return;
		}
		
		try {
			MediaTracker tracker = new MediaTracker(component);
			tracker.addImage(image, 1);
			// Waits until the image loads, fails or 10000 ms pass; after a timeout the image may
			// still be incomplete.
			tracker.waitForID(1, 10000);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
