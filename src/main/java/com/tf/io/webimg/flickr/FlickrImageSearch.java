/*
 * Implements a web image source on the Flickr REST API: it searches photos, lists the signed-in
 * user's own photos, downloads and annotates images, uploads, and runs a frob-based login. A
 * search starts one PhotoLoader thread per hit, and each thread fills its own slot of a shared
 * ImageItem array. The search joins all the threads before returning and keeps their Photo objects
 * in the photos field, so getPhotoTags can later look a photo up by the same index. Login runs in
 * order: beginAuthentication gets a frob and opens the browser, then checkLogin, through
 * fetchToken, trades that frob for an Auth and puts it on the RequestContext, which fetchMyImages
 * reads. Library errors are printed and then turned into a WebImageException or a null or false
 * result.
 */
package com.tf.io.webimg.flickr;

import com.aetrion.flickr.Flickr;
import com.aetrion.flickr.FlickrException;
import com.aetrion.flickr.REST;
import com.aetrion.flickr.RequestContext;
import com.aetrion.flickr.Transport;
import com.aetrion.flickr.auth.Auth;
import com.aetrion.flickr.auth.AuthInterface;
import com.aetrion.flickr.auth.Permission;
import com.aetrion.flickr.people.User;
import com.aetrion.flickr.photos.Photo;
import com.aetrion.flickr.photos.PhotoList;
import com.aetrion.flickr.photos.SearchParameters;
import com.aetrion.flickr.photosets.Photoset;
import com.aetrion.flickr.photosets.PhotosetsInterface;
import com.aetrion.flickr.tags.Tag;
import com.aetrion.flickr.uploader.UploadMetaData;
import com.aetrion.flickr.uploader.Uploader;
import com.tf.common.debug.DebugLog;
import com.tf.common.imageutil.util.ImageEncodeException;
import com.tf.common.imageutil.util.ImageEncoder;
import com.tf.common.util.TFSystemUtil;
import com.tf.io.webimg.DownloadedImage;
import com.tf.io.webimg.ImageItem;
import com.tf.io.webimg.UploadRequest;
import com.tf.io.webimg.WebImageException;
import com.tf.io.webimg.WebImageSource;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class FlickrImageSearch implements WebImageSource {
  
  /**
   * Passed to the Flickr client and to every Uploader; the secret is also set on the request
   * context for signed calls.
   */
  private static final String API_KEY = "YOUR_FLICKR_API_KEY";
  private static final String SHARED_SECRET = "YOUR_FLICKR_SHARED_SECRET";
  private static final int TIMEOUT_MS = 5000;
  /**
   * Page size used by searchImages and getMyImages, both of which ask for page 0.
   */
  private static final int DEFAULT_PAGE_SIZE = 12;
  private static final int MAX_RESULTS = 100;
  /**
   * Size options read by loadPhotoBytes and getPhotoImage; any value outside 1 to 6 falls back to
   * the thumbnail rendition.
   */
  public static final int SIZE_ORIGINAL = 1;
  public static final int SIZE_LARGE = 2;
  public static final int SIZE_MEDIUM = 3;
  public static final int SIZE_SMALL = 4;
  public static final int SIZE_THUMBNAIL = 5;
  public static final int SIZE_SMALL_SQUARE = 6;
  /**
   * Privacy values read by upload; only 1, 2 and 3 turn on a visibility flag, and any other value
   * leaves all three flags false.
   */
  public static final int PRIVACY_FRIENDS = 1;
  public static final int PRIVACY_FAMILY = 2;
  public static final int PRIVACY_PUBLIC = 3;
  public static final int PRIVACY_LEVEL_4 = 4;
  public static final int PRIVACY_LEVEL_5 = 5;
  public static final int PRIVACY_LEVEL_6 = 6;
   
  private static final boolean ENABLED = true;

  /**
   * REST transport shared with the Flickr client; upload restores its response class after the
   * Uploader has run.
   */
  private Transport transport;
  private Uploader uploader;
  private Flickr flickr;

  /**
   * Set by beginAuthentication and later exchanged for a token by fetchToken and getUsername.
   */
  private String frob;

  /**
   * Cached token: null until fetchToken succeeds, and set back to null by checkLogin when the test
   * login call throws.
   */
  private Auth auth;
   
  private User currentUser;
  /**
   * Total page count reported by the most recent search.
   */
  private int pages;

  /**
   * Loaders of the latest search, one per hit; each slot is set to null once searchPhotos has
   * copied out its photo.
   */
  PhotoLoader[] loaders;
  /**
   * Photos of the latest search, indexed like the returned items, so that getPhotoTags(i) refers
   * to items[i].
   */
  Photo[] photos;

  static {

    // Turns off the library's debug output for every instance of this class.
    Flickr.debugStream = false;
  }

  public FlickrImageSearch() {
    try {
      transport = new REST(); 
    } catch (ParserConfigurationException e1) {
      e1.printStackTrace();
    }
    
    setTransport(transport);
    transport.setHost("www.flickr.com");
    flickr = new Flickr(API_KEY, SHARED_SECRET, transport);
    RequestContext.getRequestContext().setSharedSecret(SHARED_SECRET);
  }

  private void setTransport(Transport t) {
    transport = t;
  }

  /**
   * Used only by upload's finally block to put back the saved response class.
   */
  private void setResponseClass(Class clazz) {
    transport.setResponseClass(clazz);
  }

  public ImageItem[] searchImages(String text) throws WebImageException {
    // Uses 12 results per page, page 0 and license 2.
    return searchPhotos(text, DEFAULT_PAGE_SIZE, 0, 2 );
  }

  /**
   * Runs one search and returns one item per hit, in result order, with the images fetched in
   * parallel. license is sent as its decimal string, so 2 becomes "2". An IOException,
   * SAXException or FlickrException from the search is rethrown as a WebImageException that names
   * which kind it was. A search with no hits gives empty arrays rather than null.
   */
  public ImageItem[] searchPhotos(String text, int pageSize, int page, int license ) throws WebImageException {
    boolean exceptionOccured = false;
    String exceptionText = "";
    ImageItem[] items = null;
    
    SearchParameters searchParameters = new SearchParameters();
    searchParameters.setLicense(String.valueOf(license)); 
    searchParameters.setText(text);

    PhotoList photos;
    try {
      photos = flickr.getPhotosInterface().search(searchParameters, pageSize, page);

      // Stored from the response so callers can page through the results with getPages.
      setPages(photos.getPages());

      int len = photos.size();
      if (len != 0) {
        items = new ImageItem[len];

        loaders = new PhotoLoader[len];

        this.photos = new Photo[len];

        for (int i = 0; i < len; i++) {
          try {
            Photo photo = (Photo) photos.get(i);
            // Each loader writes only items[i], so the threads share the array without touching
            // each other's slots.
            loaders[i] = new PhotoLoader(this, photo, items,i, true);
          } catch (Exception e) {
            // a photo that cannot be prepared is skipped
          }
        }
        
        // each loader fetches its image on its own thread
        for (int i = 0; i < len; i++) {
          loaders[i].start();   
        }
        
        // Joining every thread makes sure each slot of items has been written before the array is
        // returned; an interrupted join only prints its trace and goes on to the next loader.
        for (int i = 0; i < len; i++) {
          try {
            loaders[i].join();
          } catch (InterruptedException e1) {
            e1.printStackTrace();
          }
        }
        
      } else {
        items = new ImageItem[0];
        loaders = new PhotoLoader[0];
        this.photos = new Photo[0];
      }

    } catch (IOException e) {
      exceptionOccured = true;
      exceptionText = "ImageDownload Error";
      e.printStackTrace();
    } catch (SAXException e) {
      exceptionOccured = true;
      exceptionText = "SAXHandling Error";
      e.printStackTrace();
    } catch (FlickrException e) {
      exceptionOccured = true;
      exceptionText = "FlickrException : Login Plz";
      e.printStackTrace();
    }
    
    if (exceptionOccured) {
      throw new WebImageException("Flickr SearchImage Error ( caused by "+exceptionText+")");
    } 

    // Copies each loader's photo into this.photos so indices match the returned items, then drops
    // the loader; with no hits the loop does nothing.
    for (int i = 0; i < loaders.length; i++) {
      this.photos[i] = loaders[i].photo;
      loaders[i] = null;
    }

    return items;
  }

  private void setPages(int pages) {
    this.pages = pages;
  }

  public int getPages() {
    return pages;
  }
  
  /**
   * Fetches the image at imageUrl, adds a 20-pixel white strip on the right with the URL written
   * down it, and returns the result encoded as PNG. For example, a 300x200 source becomes a
   * 320x200 image. An IOException during the fetch becomes a WebImageException.
   */
  public DownloadedImage downloadImage(String imageUrl) throws WebImageException {
    boolean exceptionOccured = false;
    String exceptionText = null;

    URLConnection conn = null;
    DownloadedImage di = null;
    
    try {
        URL u = new URL(imageUrl);

        conn = u.openConnection();


        BufferedImage image = ImageIO.read(new DataInputStream(new BufferedInputStream(conn.getInputStream())));
        
        
        // The new canvas is always opaque RGB, so any transparency in the source ends up on white.
        int imageType = BufferedImage.TYPE_INT_RGB;

        int imageWidth = image.getWidth(null);
        int imageHeight = image.getHeight(null);

        // widen the image so the source URL fits in a margin on the right
        int newWidth = imageWidth + 20;
        int newHeight = imageHeight;

        BufferedImage newImage = new BufferedImage(newWidth, newHeight, imageType);
        Graphics2D g = newImage.createGraphics();

        
        Color oldColor = g.getColor();

        g.setBackground(Color.WHITE);
        // Fills the whole canvas, the strip included, with the white background before the source
        // is drawn at the origin.
        g.clearRect(0, 0, newWidth, newHeight);

        g.drawImage(image, 0, 0, null);

        g.setColor(Color.DARK_GRAY);
        AffineTransform oldAt = g.getTransform();

        // draw the URL rotated by 90 degrees in the margin
        g.transform(AffineTransform.getTranslateInstance(imageWidth + 7, 5));
        g.transform(AffineTransform.getRotateInstance(Math.PI / 2));

        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(new Font("Dialog", Font.PLAIN, 9));
        g.drawString(imageUrl, 0, 0);
        // Restores the saved transform so any later drawing is no longer rotated.
        g.setTransform(oldAt);

        g.setColor(oldColor);
        g.setBackground(oldColor);

        
        ByteArrayOutputStream imageOut = new ByteArrayOutputStream();
        
        try {
          
          // Encoding failures are only printed; whatever bytes were written so far are still
          // wrapped into the result below.
          ImageEncoder.encode(newImage, imageOut, ImageEncoder.PNG);
          
        } catch (ImageEncodeException e) {
          e.printStackTrace();
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        
        di = new DownloadedImage(imageOut.toByteArray(), null, 0);
        
    } catch (IOException e) {
      exceptionOccured = true;
      exceptionText = "Download Error ( IOException )";
      e.printStackTrace();
    } finally {
      // Disconnects in every case, whether the read succeeded or failed.
      if (conn != null) {
        ((HttpURLConnection) conn).disconnect();
      }
    }

    // exceptionText is null unless an IOException was caught.
    if (exceptionOccured || conn == null || di == null) {
      throw new WebImageException(exceptionText);
    }
    
    return di;
  }

  /**
   * Reads exactly size bytes of the chosen rendition. If the stream is shorter, readFully throws
   * EOFException, which is an IOException, and the partly filled array is still returned. If
   * opening the stream fails, data stays null.
   */
  private byte[] loadPhotoBytes(Photo photo, int size, int sizeOption) {
    byte[] data = null;

    try {
      BufferedInputStream photoInput;
      switch (sizeOption) {
        case SIZE_ORIGINAL: {
        photoInput = new BufferedInputStream(photo.getOriginalAsStream());
        } break;
        case SIZE_LARGE: {
          photoInput = new BufferedInputStream(photo.getLargeAsStream());
        } break;
        case SIZE_MEDIUM: {
          photoInput = new BufferedInputStream(photo.getMediumAsStream());
        } break;
        case SIZE_SMALL: {
          photoInput = new BufferedInputStream(photo.getSmallAsInputStream());
        } break;
        case SIZE_THUMBNAIL: {
          photoInput = new BufferedInputStream(photo.getThumbnailAsInputStream());
        } break;
        case SIZE_SMALL_SQUARE: {
          photoInput = new BufferedInputStream(photo.getSmallSquareAsInputStream());
        } break;
        default : {
          photoInput = new BufferedInputStream(photo.getThumbnailAsInputStream());
        } break;
      }

      DataInputStream in = new DataInputStream(photoInput);
      data = new byte[size];
      
      in.readFully(data);

    } catch (IOException io) {
      io.printStackTrace();
    } catch (FlickrException e) {
      e.printStackTrace();
    }

    return data;
  }

  /**
   * Uploads the request's data with all three visibility flags off, then turns on the one flag
   * that matches the privacy value. Any library error, or a null or empty photo id, becomes a
   * WebImageException.
   */
  public void upload(UploadRequest request) throws WebImageException{
    boolean exceptionOccured = false;
    UploadMetaData metaData;
    String imageId;

    metaData = new UploadMetaData();
    metaData.setTitle(request.getTitle());
    metaData.setFamilyFlag(false);
    metaData.setFriendFlag(false);
    metaData.setPublicFlag(false);

    switch (request.getPrivacy()) {
      case PRIVACY_FRIENDS :
        metaData.setFriendFlag(true);
        break;
      case PRIVACY_FAMILY :
        metaData.setFamilyFlag(true);
        break;
      case PRIVACY_PUBLIC :
        metaData.setPublicFlag(true);
        break;
      default :
        break;
    }

    imageId = "";
    // Saved here and restored in finally so the transport's response class is the same after the
    // upload as before it, however the upload ends.
    Class responseClazz = flickr.getTransport().getResponseClass();
    try {
      uploader = new Uploader(API_KEY, SHARED_SECRET);
      imageId = uploader.upload(request.getData(), metaData);
    } catch (FlickrException e) {
      exceptionOccured = true;
      e.printStackTrace();
    } catch (IOException e) {
      exceptionOccured = true;
      e.printStackTrace();

    } catch (SAXException e) {
      exceptionOccured = true;
      e.printStackTrace();
    } finally{
      setResponseClass(responseClazz);
    }
    
    if (exceptionOccured || imageId == null || imageId.length() == 0) {
      throw new WebImageException("Flickr UploadImageError");
    }
  }

  /**
   * Remaining upload bandwidth as max minus used, narrowed to int; for example, max 1000 and used
   * 250 give 750. Returns 0 if the status call fails.
   */
  private int getBandwidthRemaining() {
    int remainingBandWidth = 0;
    try {
      User userStatus = flickr.getPeopleInterface().getUploadStatus();
      remainingBandWidth = (int) (userStatus.getBandwidthMax() - userStatus.getBandwidthUsed());

    } catch (IOException e1) {
      e1.printStackTrace();
    } catch (SAXException e1) {
      e1.printStackTrace();
    } catch (FlickrException e1) {
      e1.printStackTrace();
    }
    return remainingBandWidth;
  }
  
  /**
   * True only when an auth is cached and its user reports a pro account.
   */
  private boolean isProAccount() {
    boolean isProAccount = false;
    
    if(auth != null) {
      isProAccount = auth.getUser().isPro();
    }

    return isProAccount;
  }

  public ImageItem[] getMyImages() throws WebImageException {
    return fetchMyImages(DEFAULT_PAGE_SIZE,0);
  }
  
  /**
   * Lists the photos that are in no set, paged by pageSize and page, then every photo of every set
   * without paging. The index i runs on across both. Thumbnails are read one by one on the calling
   * thread. Requires auth on the request context; a missing auth surfaces as a
   * NullPointerException and is reported as a login error.
   */
  public ImageItem[] fetchMyImages(int pageSize, int page) throws WebImageException {
    boolean isException = false;
    String exceptionText = "";
    ImageItem[] items = null;
    List tmpItemList = new ArrayList(); 
    try {
      RequestContext requestContext = RequestContext.getRequestContext();
      

      // The user id is needed below to list that user's photosets.
      String userId  = requestContext.getAuth().getUser().getId();
      
      PhotoList photoList = null;
      photoList = flickr.getPhotosInterface().getNotInSet(pageSize, page);
  
      Iterator it = photoList.iterator();
      int i = 0;
      while (it.hasNext()) {
        Photo photo = (Photo) it.next();
        BufferedImage bi = ImageIO.read(photo.getThumbnailAsInputStream());
        tmpItemList.add(new FlickrImageItem(i, photo.getMediumUrl(), bi, buildPhotoLink(photo)));
        i++;
      }
      
      PhotosetsInterface psi = flickr.getPhotosetsInterface();
      Collection psetCol = psi.getList(userId).getPhotosets();
      Iterator pSetIt = psetCol.iterator();
      Photoset pSet = null;
      Photo psPhoto = null;
      while (pSetIt.hasNext()) {
        pSet = (Photoset)pSetIt.next();
        Collection setPhotos = psi.getPhotos(pSet.getId(), 0, 0);
        Iterator psit = setPhotos.iterator();
          
        while(psit.hasNext()) {
          psPhoto = (Photo)psit.next();
          BufferedImage bi = ImageIO.read(psPhoto.getThumbnailAsInputStream());
          tmpItemList.add(new FlickrImageItem(i, psPhoto.getMediumUrl(), bi, buildPhotoLink(psPhoto)));
          i++;
        }
      }
      
      // The combined list keeps insertion order, with the photos that are in no set first and then
      // each set's photos.
      items = (ImageItem[])tmpItemList.toArray(new ImageItem[0]);
  
    } catch (IOException e) {
      isException = true;
      exceptionText = "Flickr Download Image Error : IOException Error ";
      e.printStackTrace();
    } catch (SAXException e) {
      isException = true;
      exceptionText = "Flickr parsing XML Error : In getMyImage Method";
      e.printStackTrace();
    } catch (FlickrException e) {
      isException = true;
      exceptionText = "Flickr Error";
      e.printStackTrace();
    } catch (NullPointerException e) {
      isException = true;
      // Only the missing-auth case gets a login hint; any other NullPointerException is printed
      // and leaves exceptionText empty.
      if(RequestContext.getRequestContext().getAuth() == null) {
        exceptionText = "NullPointerException MayBe Auth - call loginMethod plz";
      } else {
        e.printStackTrace();
      }
    }
    
    if(isException) {
      throw new WebImageException("Flickr getMyImage MethodError ( caused by "+exceptionText+" )");
    }
    
    return items;
  }

  /**
   * First login step: gets a new frob, builds a WRITE-permission authorization URL for it and
   * opens that URL in the browser through TFSystemUtil. Returns false if any of these steps
   * throws. checkLogin later trades this frob for a token.
   */
  public boolean beginAuthentication(String username, String password) {
    
    boolean exceptionOccured = false;
    String exceptionText = "";
    
    AuthInterface authInterface = flickr.getAuthInterface();
    URL url;
    try {
      frob = authInterface.getFrob();
      url = authInterface.buildAuthenticationUrl(Permission.WRITE, frob);
      TFSystemUtil.open(url.toExternalForm());   
    } catch (IOException e1) {
      exceptionOccured = true;
      exceptionText = "FlickrClipArtManaget getFrob IOException Error, or Web Browser Open Error";
      e1.printStackTrace();
    } catch (SAXException e1) {
      exceptionOccured = true;
      exceptionText = "get Frob XML Parsing Error";
      e1.printStackTrace();
    } catch (FlickrException e1) {
      exceptionOccured = true;
      exceptionText = "FlickrExcpetion";
    }

    if(exceptionOccured) {
      return false;
    }
    
    return true;
  }

  /**
   * Asks for a token only when none is cached. On success, or when a token was already cached, it
   * installs auth on the request context. Returns false only if getToken threw.
   */
  private boolean fetchToken() {

    boolean exceptionOccured = false;
    boolean results = true;
    String exceptionText = "";
    if(auth == null) {
      try {
        auth  = flickr.getAuthInterface().getToken(frob);
      } catch (IOException e) {
        exceptionOccured = true;
        exceptionText = "IOException";
      } catch (SAXException e) {
        exceptionOccured = true;
        exceptionText = "XML ParsingError in getToken Method";

      } catch (FlickrException e) {
        exceptionOccured = true;
        exceptionText = "Invalid frob : Login Plz";
      }
    } 
    if(exceptionOccured) {
      results = false;
    } else {
      RequestContext.getRequestContext().setAuth(auth);
    }
    
    return results;
  }

  /**
   * With no cached auth it falls back to fetchToken. With one, it checks the token through the
   * test login call and drops the cached auth if that call throws, so the next call goes back to
   * fetchToken.
   */
  public boolean checkLogin() {
    boolean exceptionOccured = false;
    boolean isLogin = true;
    String exceptionText = "";
    User user = null;
    
    if(auth == null) {
      isLogin = fetchToken();
    } else {
      try {
        user  = flickr.getTestInterface().login();
      } catch (IOException e) {
        exceptionOccured = true;
        exceptionText = "IOExecption Error";
      } catch (SAXException e) {
        exceptionOccured = true;
        exceptionText = "XML Parsing Error";
      } catch (FlickrException e) {
        exceptionOccured = true;
        exceptionText = "NotLogin";
      }
      
      if(exceptionOccured) {
        
        auth = null;
        isLogin = false;
      }
      
      if(user != null) {
        isLogin = true;
      }
    }
    

    return isLogin;
  }

  /**
   * Requests a token with the current frob on every call instead of using the cached auth; returns
   * null if that request fails.
   */
  public String getUsername() {
    String name = null;

    try {
      name = flickr.getAuthInterface().getToken(frob).getUser().getUsername();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (SAXException e) {
      e.printStackTrace();
    } catch (FlickrException e) {
      e.printStackTrace();
    }

    return name;
  }

  /**
   * Clears only the request context's auth; the auth field stays set, so a later fetchToken call
   * puts it back on the context.
   */
  public void logout(String sessionKey) {
    RequestContext.getRequestContext().setAuth(null);
  }

  /**
   * photoIndex refers to the latest search result. At most 10 tags are copied. Returns null on
   * failure.
   */
  public String[] getPhotoTags(int photoIndex) {
    
    String[] tags = null;

    try {
      Collection allTag = flickr.getTagsInterface().getListPhoto(photos[photoIndex].getId()).getTags();
      // Caps the array at 10 entries: 14 tags give 10 slots, and 3 tags give 3.
      tags = new String[Math.min(allTag.size(), 10)];
      Iterator it = allTag.iterator();
      int i = 0;
      while (it.hasNext() && i != 10) {
        Tag t = (Tag) it.next();
        tags[i] = t.getValue();
        i++;
      }
    } catch (IOException e) {
      e.printStackTrace();
    } catch (SAXException e) {
      e.printStackTrace();
    } catch (FlickrException e) {
      e.printStackTrace();
    }
    
    return tags;
  }

  private String buildPhotoLink(Photo photo) {
    StringBuffer buffer = new StringBuffer("http://www.flickr.com/photos/");
    buffer.append(photo.getOwner().getId());
    buffer.append("/");
    buffer.append(photo.getId());
    buffer.append("/");
    return buffer.toString();
  }

  /**
   * Loads the chosen rendition as an Image. Any exception yields FallbackImage's image instead,
   * and the trace is printed only when DebugLog is enabled.
   */
  private Image getPhotoImage(Photo photo, int option, boolean cacheImage) {

    Image image = null;
    try {
      switch (option) {
      case SIZE_ORIGINAL : {
        image = photo.getOriginalImage();
      } break;
      case SIZE_LARGE : {
        image = photo.getLargeImage();
      } break;
      case SIZE_MEDIUM : {
        image = photo.getMediumImage();
      } break;
      case SIZE_SMALL : {
        image = photo.getSmallImage();
      } break;
      case SIZE_THUMBNAIL : {
        image = photo.getThumbnailImage();
      } break;
      case SIZE_SMALL_SQUARE : {
        image = photo.getSmallSquareImage();
      } break;
      default :
        image = photo.getThumbnailImage();
      break;
      }
      
      
    } catch (Exception e) {
      image = FallbackImage.getImage();
      if (DebugLog.enabled) {
        e.printStackTrace();   
      }
    }
    
    return image;
  }
  
  /**
   * Static bridges that let PhotoLoader, in the same package, reach the private helpers of a given
   * instance.
   */
  static String getPhotoLinkFor(FlickrImageSearch service, Photo photo) {
    return service.buildPhotoLink(photo);
  }
  
  static Image getPhotoImageFor(FlickrImageSearch service, Photo photo, int option, boolean cacheImage) {
    return service.getPhotoImage(photo, option, cacheImage);
  }
}
