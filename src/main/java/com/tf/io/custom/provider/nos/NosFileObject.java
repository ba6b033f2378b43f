/*
 * Presents a WebDAV resource as a java.io.File, so file dialogs and IO code can browse, read,
 * write, rename and lock it. Each instance holds one cached DavResource and its HttpURL. Most
 * queries build a fresh depth-0 copy of that resource through getRes, ask the copy, and close it
 * in a finally block. Children come from listing the resource and wrapping each entry with this
 * object as their parent. Reading opens a plain URL connection that sends Basic credentials taken
 * from the URL. Writing goes through WebdavFileWriter, and the lock calls act on the cached
 * resource directly.
 */
package com.tf.io.custom.provider.nos;

import com.tf.common.control.OptionPaneDialog;
import com.tf.common.debug.DebugLog;
import com.tf.common.i18n.LocaleManager;
import com.tf.common.manager.AppletManager;
import com.tf.common.util.HttpUtils;
import com.tf.common.util.PlatformUtil;
import com.tf.common.util.ResourceBundleBase;
import com.tf.io.LockSupport;
import com.tf.io.TempFileOutputStream;
import com.tf.io.XFUtil;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.FileObject;
import com.tf.io.custom.provider.InvalidFileObject;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.zip.GZIPInputStream;

import javax.swing.UIManager;

import org.apache.commons.httpclient.HttpURL;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.webdav.lib.Lock;
import org.apache.webdav.lib.WebdavException;
import org.apache.webdav.lib.methods.DepthSupport;

public class NosFileObject extends CustomFileObject implements LockSupport {

	private static final long serialVersionUID = 4672908439079147083L;

    /**
     * Read once from a system property. When it is true, listing, toURL, getInputStream and the
     * lock calls print trace lines.
     */
    private static boolean verbose = Boolean.getBoolean("tfo.common.webdav.verbose");
    /**
     * Read once from a system property. When it is true, getInputStream asks the server for gzip,
     * and a gzip response is unzipped before it is returned.
     */
    private static boolean zipSave = Boolean.getBoolean("tfo.filesystem.nos.zipsave");
    
    /**
     * Used by getParentUri to split paths and returned by getPathSeparator.
     */
    public static final char separatorChar = '/';
    public static final String separator = String.valueOf(separatorChar);

    /**
     * Looked up once when the class loads, so a later change of look and feel or locale does not
     * change it.
     */
    private static final String newFolderString =
            UIManager.getString("FileChooser.other.newFolder") + "/";

    /**
     * URL of this resource; without it the resource cannot be accessed.
     */
    private HttpURL httpUrl = null;
    
    /**
     * The cached resource. getRes copies its properties for each query, while lock, unlock,
     * release, setUser and setPass act on it directly.
     */
    private final DavResource res;    

    /** The resource bundle */
    private static ResourceBundleBase resourceBundle = null;

    /**
     * Initializes the localized resouce.
     */
    private static final void initResourceBundle() {
        // The dialog class is loaded only so that its class loader can be used for the bundle
        // lookup.
        try {
            // fileDialogClass is cached and used only to pick the class loader the bundle is
            // looked up with.
            resourceBundle = ResourceBundleBase.getBundle("com.tf.io.resources.XFileResource",
                    LocaleManager.getLocale(), (fileDialogClass == null ? (fileDialogClass =
                        loadClass("com.tf.common.control.impl.SwingFileDialog")) : fileDialogClass)
                        .getClassLoader());
        } catch (MissingResourceException  ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns a localized string of given id.
     */
    private static final String getString(String id) {
        // The bundle is loaded on first use. If that load fails, the field stays null, and the
        // next call tries again.
        if (resourceBundle == null) {
            initResourceBundle();
        }
        return resourceBundle.getString(id);
    }

    /**
     * Creates and returns a root directory of WebDAV Server.
     * @param path A root URL of WebDAV.
     */
    public NosFileObject(String path) throws IOException {
        this(path, null, null);
    }

    /**
     * Creates and returns a root directory of WebDAV Server.
     * @param path A root URL of WebDAV.
     */
    public NosFileObject(String path, String user, String pass) throws IOException {
        // The path is passed to the superclass before the resource is opened. If the open fails,
        // the constructor throws and no object is made.
        super(path);
        
        // An empty user or password is treated as not given.
        if ( user!= null && user.equals("") ) user = null;
        if ( pass!= null && pass.equals("") ) pass = null;
        
        // httpUrl is taken from the opened resource, so getUser and getPass later return whatever
        // that URL holds.
        this.res = WebdavUtils.openResource(path, user, pass);
        this.httpUrl = this.res.getUrl();        
        // With no parent, getParent falls back to cutting the last segment off the path string.
        this.parent = null;
    }
    
    
    /**
     * Creates and returns a child file of normally a folder
     * @param parentObject A parent folder of the file created by this method.
     * @param path A path of the file created by this method.
     */
    public NosFileObject(FileObject parentObject, String path, String user, String pass) throws IOException {
       // The resource is opened with user and pass exactly as they were passed in.
       this(parentObject, WebdavUtils.openResource(path, user, pass));
       
       if ("".equals(user))
           user = null;
       if ("".equals(pass))
           pass = null;
    }
    
    public NosFileObject(FileObject parentObject, String path) throws IOException {
    	this(parentObject, WebdavUtils.openResource((((NosFileObject)parentObject).httpUrl.getURI().endsWith("/") ? ((NosFileObject)parentObject).httpUrl.getURI() : ((NosFileObject)parentObject).httpUrl.getURI() + "/") + (parentObject instanceof NosRootFileObject ? (
                        path.endsWith("/") ? path : path + "/" ):path), ((NosFileObject)parentObject).httpUrl.getUser(), ((NosFileObject)parentObject).httpUrl.getPassword()));    	
    }    
    
    /**
     * Used by listFiles to wrap resources that were already listed, so no new connection is opened
     * for them.
     */
    private NosFileObject(FileObject parentObject, DavResource newResource) throws IOException {
        super(newResource.getUrl().getURI());
                
        this.parent = parentObject;
        
        this.httpUrl = newResource.getUrl();   
        
        this.res = newResource;        
    }

    /**
     * Returns the parent dir String
     */
    private static final String getParentUri(String uri) {
        if (uri.endsWith(separator)) {
            uri = uri.substring(0, uri.length() - separator.length() - 1);
        }
        final int index = uri.lastIndexOf(separator);
        if (index > 0) {
            return uri.substring(0, index);
        } else {
            // If a relative path is passed in without '/'.
            return null;
        }
    }

    /**
     * Returns the parent directory String of this file.
     * When this is the first folder of relative path, it returns null string.
     */
    public String getParent() {
        // The parent object's path wins over the string-derived parent.
        return parent == null ? getParentUri(getPath()) : parent.getPath();
    }

    public boolean exists() {
        DavResource dr = null;
        try {
            // Any failure, including a network error, makes this report false rather than
            // throwing.
            dr = getRes();                        
            return dr.exists();
        } catch (Exception e) {
            return false;
        } finally {
            closeRes(dr);
        }
    }

    public boolean isDirectory() {
        DavResource dr = null;
        try {
            dr = getRes();
            return dr.isDirectory();
        } catch (Exception e) {
            return false;
        } finally {
            closeRes(dr);
        }
    }

    /**
     * Returns the canonical path string of this file.
     */
    public String getCanonicalPath() {
    	// Only directories get the URL-based form. A file, or a directory whose URL cannot be
    	// built, returns getPath unchanged.
    	if(isDirectory()) {    		
	    	try {
	        	URL url = toURL();
	    		// Port 80 and an unset port are left out, e.g. port 8080 gives "host:8080", port
	    		// 80 gives just "host". User info is given only as far as the URL has it.
	    		return url.getProtocol()+"://"+(getUser() == null ? "" : getUser()+(getPass() == null ? "" : ":"+getPass())+"@")+url.getHost()+(url.getPort()>0 && url.getPort()!=80 ? ":"+url.getPort() : "" )+url.getFile();
	    	} catch(IOException e) {
	    		return getPath();
	    	}
    	} else
    		return getPath();
    }

    /**
     * Returns DavResource
     */
    public DavResource getRes() {
    	try {
    		// Without an HttpURL the object has no server address, so every query through getRes
    		// fails here.
    		if(httpUrl == null) 
    			throw new WebdavException("this method is not supported with relative paths");
    			
    		// The copy is built from the cached URL with depth 0, and every cached property is
    		// then copied onto it. The caller owns the copy and must close it.
    		DavResource res = new DavResource(this.res.getUrl(), DavResource.NOACTION, DepthSupport.DEPTH_0);
            res.setOwner(this.res.getOwner());
            res.setDisplayName(this.res.getDisplayName());
            res.setLength(this.res.getLength());
            res.setEtag(this.res.getEtag());
            res.setLastModified(this.res.getLastModified());
            res.setLockScope(this.res.getLockScope());
            res.setHidden(this.res.isHidden());
            res.setLockDepth(this.res.getLockDepth());
            res.setLockOwner(this.res.getLockOwnerName());
            res.setReadable(this.res.isReadable());
            res.setWritable(this.res.isWritable());
            res.setColType(this.res.getColType());
            res.setPrincipal(this.res.getPrincipal());
            res.setRestrictions(this.res.getRestrictions());
            res.setLockedBy(this.res.getLockedBy());

            res.setRevision(this.res.getRevision());
            res.setExistence(this.res.exists());
            res.setResourceType(this.res.getResourceType());
            
    		return res;
    	} catch(Exception e) {
    		// Any failure is rethrown as an unchecked WebdavException, because the File methods
    		// that call this cannot declare IOException.
    		throw new WebdavException(e);
    	}
    }

    /**
     * Runs in finally blocks. If close fails, the WebdavException thrown here replaces the calling
     * method's result or exception.
     */
    private void closeRes(DavResource res) {
        try {
            if (res != null) {
                res.close();
            }
        } catch (Exception e) {
            throw new WebdavException(e);
        }
    }

    public int getColType() {
        DavResource res = null;
        try {
            res = getRes();
            return res.getColType();

        } catch (Exception e) {
            // -1 signals that the collection type could not be read.
            return -1;
        } finally {
            closeRes(res);
        }
    }

    /**
     * Every element must be a NosFileObject, or the cast fails. A null or empty list gives an
     * empty array.
     */
    private File[] toFileArray(List l) {
        if (l == null || l.size() == 0) {
            return new File[0];
        }
        File[] r = new File[l.size()];
        Iterator iter = l.iterator();
        for (int i = 0; i < r.length; ++i) {
            r[i] = (NosFileObject) iter.next();
        }
        return r;
    }

    /**
     * Returns the name of the file or directory denoted by this abstract pathname.
     * This is just the last name in the pathname's name sequence.
     *
     * @return  The name of the file or directory denoted by this abstract
     *          pathname, or the empty string if this pathname's name sequence
     *          is empty
     */
    public String getName() {
        // For an escaped path "/a/My%20Doc/", the trailing slash is dropped, "My%20Doc" is taken
        // as the last segment, and it is decoded to "My Doc". If decoding fails, the escaped
        // segment is returned.
        String escapedPath = httpUrl.getEscapedPath();
        
        String name;
        if (escapedPath.endsWith("/")) {
            name = URIUtil.getName(escapedPath.substring(0, escapedPath.length() - 1));
        } else {
        	name = URIUtil.getName(escapedPath);
        }
        
        try {
        	return URIUtil.decode(name);
        } catch(URIException e) {
        	return name;
        }
    }
    
	public FileObject getParentObject() {
		return parent;
	}
    
    public File getParentFile() {
        return (File)parent;
    }

    /**
     * @return The absolute path and filename
     */
    public String getPath() {
        try {
            return httpUrl.getURI();            
        } catch (URIException e) {
            throw new WebdavException(e);
        }
    }

	/**
	 * Every instance is addressed by a full URL, so the absolute and canonical forms are this
	 * object itself.
	 */
	public boolean isAbsolute() {
		return true;
	}

	public String getAbsolutePath() {
		return getPath();
	}
    
	public File getAbsoluteFile() {
		return this;
	}

	public File getCanonicalFile() {
		return this;
	}

	public URL toURL() throws MalformedURLException {
	    try {
	      String path = httpUrl.getURI();
	      if(verbose) System.err.println("NosFileObject : toURL :        uri : "+path);

	      // The path is encoded before it is handed to URL, because the URL constructor does not
	      // escape characters such as spaces.
	      path = XFUtil.encodeUrlPath(path);
	      if(verbose) System.err.println("NosFileObject : toURL : encodePath : "+path);

	      URL url = new URL(path);
	      if(verbose) System.err.println("NosFileObject : toURL :        URL : "+url.toExternalForm());
	      
	      return url;
      } catch (URIException e) {
          // URI and encoding failures are both reported as MalformedURLException, which is what
          // the File contract declares. The encoding case keeps its cause.
          throw new MalformedURLException(e.getMessage());
      } catch (UnsupportedEncodingException e) {
          MalformedURLException r = new MalformedURLException(e.getMessage());
          r.initCause(e);
          throw r;
      }
	}
	
    
    public boolean canRead() {
        DavResource res = null;
        try {
            // Unlike exists, failures here are thrown rather than turned into false.
            res = getRes();
            return res.isReadable();
        } catch (Exception e) {
            throw new WebdavException(e);
        } finally {
            closeRes(res);
        }
    }

    /**
     * Returns whether it can write or not.
     */
    public boolean canWrite() {
        DavResource res = null;
        try {
        	// A file registered with XFUtil counts as writable without contacting the server.
        	if(XFUtil.isRegistered(this))
        		return true;
	            
        	res = getRes();
        	// prepareWrite runs before the lock check, so isLocked and isWritable read the state
        	// it leaves.
        	res.prepareWrite();
            if (res.isLocked()) {
            	// A locked resource drops its XFUtil entry, keyed by its decoded URL path, before
            	// this reports false.
            	XFUtil.removeValue(XFUtil.decodePath(res.getUrl().getPath()));
                return false;
            }                

            if (!res.isWritable()) {
                return false;
            }

            return true;
        } catch (Exception e) {
            throw new WebdavException(e);
        } finally {
            closeRes(res);
        }
    }

    /**
     * Returns whether it can write, using the cached resource properties.
     */
  public boolean cachedCanWrite() {
  	// Unlike canWrite, this skips prepareWrite and answers from the copied cached properties
  	// alone.
  	if(XFUtil.isRegistered(this))
  		return true;
  	
  	DavResource dr = null;
  	dr = getRes();
      if (dr.isLocked())
          return false;
      return dr.isWritable();
  }

  public boolean isFile() {
  	// Anything that is not a directory counts as a file, including a resource that does not exist
  	// or cannot be queried.
  	return !isDirectory();
  }
  
  public boolean isHidden() {
      DavResource res = null;
      try {
          res = getRes();

          return res.isHidden();

      } catch (Exception e) {
          throw new WebdavException(e);
      } finally {
          closeRes(res);
      }
  }

  public long lastModified() {
      // Only on Windows is the server's modification time read. On other platforms the current
      // time is returned.
      if (PlatformUtil.isWindows()) {
          DavResource res = null;
          try {
              res = getRes();
              return res.getLastModified();
          } catch (Exception e) {
              throw new WebdavException(e);
          } finally {
              closeRes(res);
          }
      } else {
          return System.currentTimeMillis();
      }
  }

  public long length() {
      DavResource res = null;
      try {
          res = getRes();
          return res.getLength();
      } catch (Exception e) {
          throw new WebdavException(e);
      } finally {
          closeRes(res);
      }
  }

  public boolean createNewFile() {
      DavResource res = null;
      try {
          res = getRes();
          // Creates the resource on the server with empty content.
          return res.createFile("");
      } catch (Exception e) {
          throw new WebdavException(e);
      } finally {
          closeRes(res);
      }
  }

  public boolean delete() {
      DavResource res = null;
      try {
          res = getRes();

          return res.delete();
      } catch (Exception e) {
          throw new WebdavException(e);
      } finally {
          closeRes(res);
      }
  }

  public void deleteOnExit() {
      // Unsupported operations throw an unchecked WebdavException instead of returning false.
      throw new WebdavException("this method is not implemented");
  }

  public String[] list() {
      return list(null);
  }

  public String[] list(FilenameFilter filter) {
      if(verbose) System.out.println("[WebdavFile].list(filter) #1");
      DavResource res = null;
      try {
          if(verbose) System.out.println("[WebdavFile].list(filter) before getRes()");
          res = getRes();

          if(verbose) System.out.println("[WebdavFile].list(filter) after getRes()");
          // A null listing is returned as null instead of an empty array.
          String[] resources = res.listNames();
          if(verbose) System.out.println("[WebdavFile].list(filter) allFileNames.length="+(resources!=null ? resources.length : -1));
          if (resources == null) {
              return null;
          }

          ArrayList v = new ArrayList();
          for (int i = 0; i < resources.length; i++) {
              // The filter sees this directory and each bare name. A null filter accepts every
              // name.
              if (filter == null || filter.accept(this, resources[i])) {
                  v.add(resources[i]);
              }
          }
          if(verbose) System.out.println("[WebdavFile].list(filter) filtered.size()="+v.size());
          return (String[])v.toArray(new String[0]);
      } catch (Exception e) {
          if(verbose) e.printStackTrace();
          throw new WebdavException(e);
      } finally {
          closeRes(res);
      }
  }

  public File[] listFiles() {
      return listFiles((FilenameFilter)null);
  }

  public File[] listFiles(FilenameFilter filter) {
      DavResource res = null;
      try {
          res = getRes();
          DavResource[] resources = res.listResources();
          if (resources == null) {
              return null;
          }
          List v = new ArrayList();
          for (int i = 0; i < resources.length; i++) {
              // The filter is checked against the display name before a child object is built, so
              // rejected entries are never wrapped.
              if (filter == null || filter.accept(this, resources[i].getDisplayName())) {
                  v.add(new NosFileObject(this, resources[i]));
              }
          }
          return toFileArray(v);
      } catch (Exception e) {
          throw new WebdavException(e);
      } finally {
          closeRes(res);
      }
  }

  public File[] listFiles(FileFilter filter) {
      DavResource res = null;
      try {
          res = getRes();
          DavResource[] resources = res.listResources();
          if (resources == null) {
              return null;
          }

          List v = new ArrayList();
          for (int i = 0; i < resources.length; i++) {
              // Each entry is wrapped before filtering, because a FileFilter needs a File to test.
              NosFileObject f = new NosFileObject(this, resources[i]);
              if (filter == null || filter.accept(f)) {
                  v.add(f);
              }
          }
          return toFileArray(v);
      } catch (Exception e) {
          throw new WebdavException(e);
      } finally {
          closeRes(res);
      }
  }

  public boolean mkdir() {
      DavResource res = null;
      try {
          res = getRes();
          return res.makeDirectory();
      } catch (Exception e) {
          throw new WebdavException(e);
      } finally {
          closeRes(res);
      }
  }

  /**
   * Makes only this directory; parent directories are not created.
   * @return true for succeeded to make a directory.
   */
  public boolean mkdirs() {
      // Missing intermediate folders are not created.
      return mkdir();
  }

  public boolean renameTo(File dest) {
      DavResource res = null;
      try {
          // An invalid destination name shows a localized message dialog on the main frame and
          // returns false, so no request is made.
          if (dest instanceof InvalidFileObject ) {               
              OptionPaneDialog.showMessageDialog(AppletManager.getInstance().getMainFrame(),
                      getString("IDS_INVAILD_FILENAME_MESSAGE"));
              return false;
          }
          // The destination must be a NosFileObject. Any other type fails the cast, and that
          // failure is rethrown as WebdavException.
          String urlFile = ((NosFileObject)dest).toURL().getFile();
          String name = urlFile.substring(urlFile.lastIndexOf('/') + 1, urlFile.length());

          res = getRes();

          // A directory source adds a trailing "/" to the target, which is the form the server
          // expects for collections.
          String currentDestURL = dest.getCanonicalPath();
          if (isDirectory()) {
              currentDestURL = currentDestURL + "/";
          }
          boolean ret = res.renameTo(currentDestURL);

          if (ret) {
              try {
                  URLDecoder.decode(res.getUrl().getEscapedURI(), "UTF-8");
              } catch(IOException e) { }
          }
          return ret;
      } catch (Exception e) {
          if (DebugLog.enabled) { e.printStackTrace(); }
          throw new WebdavException(e);
      } finally {
          closeRes(res);
      }
  }

  public boolean setLastModified(long time) {
      throw new WebdavException("this method is not implemented");
  }

  public boolean setReadOnly() {
      DavResource res = null;
      try {
          res = getRes();
          res.setReadOnly(true);
          return true;
      } catch (Exception e) {
          throw new WebdavException(e);
      } finally {
          closeRes(res);
      }
  }

  public static File[] listRoots() {
      throw new WebdavException("this method is not implemented");
  }

  public static File createTempFile(String prefix, String suffix, File directory) {
      throw new WebdavException("this method is not implemented");
  }

  public static File createTempFile(String prefix, String suffix) {
      return createTempFile(prefix, suffix, null);
  }

  public String toString() {
      return httpUrl.getEscapedURI();
  }

  public int compareTo(File file) {
      if (file instanceof NosFileObject) {
          // The sign comes from comparing the argument's path with this path. A non-WebDAV file
          // always compares as -1.
          return ((NosFileObject) file).getPath().compareTo(getPath());
      } else {
          return -1;
      }
  }

  public boolean equals(Object obj) {
      if (obj == null) {
          return false;
      } else if (obj instanceof NosFileObject) {
          // Equality and hashCode both use getPath, so two objects for the same URI are
          // interchangeable as map keys.
          return ((NosFileObject) obj).getPath().equals(getPath());
      } else {
          return false;
      }
  }

  public int hashCode() {
      return getPath().hashCode();
  }

  public String getPathSeparator() {
      return separator;
  }
    
  public boolean moveTo(FileObject anotherObject) {
  	// Only a move to another WebDAV object is tried. Any other target returns false.
  	if(anotherObject instanceof NosFileObject)
  		return renameTo((File)anotherObject);
  	else
  		return false;
  }

  public InputStream getInputStream() throws IOException {
      try {
    	  URL url = toURL();
          String user = getUser();
          String pass = getPass();
          if(verbose) {
            System.err.println("**************************************************************************");
            System.err.println("NosFileObject : getInputStream :      URL : "+url.toExternalForm());
            System.err.println("NosFileObject : getInputStream : username : "+user);
            System.err.println("NosFileObject : getInputStream : password : "+(pass != null ? "****" : null));
            System.err.println("**************************************************************************");
          }          

          if(verbose) {
            System.err.println("**************************************************************************");
            System.err.println("NosFileObject : getInputStream :      beforeOpenConnection");
            System.err.println("**************************************************************************");
          }
          URLConnection connection = url.openConnection();
          // Caching is turned off so every read fetches the current content.
          connection.setUseCaches(false);
          
          if(verbose) {
            System.err.println("**************************************************************************");
            System.err.println("NosFileObject : getInputStream :      afterOpenConnection");
            System.err.println("**************************************************************************");
          }
          
          
          // Credentials are sent only when both user and pass are set, as Basic auth carrying the
          // base64 of "user:pass".
          if (user != null && pass != null) {
        	  if(verbose) {
        		  System.err.println("**************************************************************************");
        		  System.err.println("NosFileObject : getInputStream :      beforeAddProperty");
        		  System.err.println("**************************************************************************");
          	  }
        	  connection.addRequestProperty("Authorization", "Basic " + HttpUtils.encodeBase64(user + ":" + pass));
        	  connection.addRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 1.1.4322; Thinkfree/Online)");
        	  if(verbose) {
        		  System.err.println("**************************************************************************");
        		  System.err.println("NosFileObject : getInputStream :      afterAddProperty");
        		  System.err.println("**************************************************************************");
        	  }
          }
          
          if (zipSave) {
        	  String oldAcceptEncoding = connection.getRequestProperty("Accept-Encoding");        	  
        	  String accepEncoding = "gzip, *";
        	  if (oldAcceptEncoding != null && !oldAcceptEncoding.equals("")) {
                  accepEncoding = "gzip," + oldAcceptEncoding;
              }
              // The q-values prefer gzip, accept identity as a second choice and refuse any other
              // coding.
              connection.addRequestProperty("Accept-Encoding", "gzip;q=1.0, identity; q=0.5, *;q=0");
          }
        	

  		  connection.setDoInput(true);          
          String statusline = null;
          if(verbose) System.err.println("NosFileObject : getInputStream :      beforeGetHeader(0)");
          // Asking for header 0 sends the request and returns the status line, for example
          // "HTTP/1.1 404 Not Found".
          statusline = connection.getHeaderField(0);
          if(verbose) System.err.println("NosFileObject : getInputStream :      after GetHeader(0)");

          if(verbose) System.err.println("NosFileObject : getInputStream :      response Code : "+statusline); 
          // Splitting on spaces puts the code second: "HTTP/1.1 404 Not Found" gives "404".
          String[] ssArr = statusline.split(" ");
          
          // If the code cannot be parsed, it stays 500 and is reported as an internal server
          // error.
          int responseCode = 500;         
          try {
              responseCode = Integer.parseInt(ssArr[1]);
          } catch (NumberFormatException e) {
              if(verbose) (e).printStackTrace();
          }
          
          // Only codes from 200 to 299 pass. For example, 404 becomes a DavIOException with the
          // localized not-found message.
          if (responseCode < HttpURLConnection.HTTP_OK ||  responseCode >= HttpURLConnection.HTTP_MULT_CHOICE ) {
              throw new DavIOException(responseCode);
          }
          
          InputStream is = null;
          if(verbose) System.err.println("NosFileObject : getInputStream :      before getInputStream");
          
          String contentEncoding = connection.getHeaderField("Content-Encoding");
          if (contentEncoding != null && contentEncoding.equals("gzip")) {
            if(verbose) System.err.println("NosFileObject : getInputStream :      Encoded GZipStream");
        	  InputStream in     = connection.getInputStream();
              is = new GZIPInputStream(in);
          } else {
        	  is =  connection.getInputStream();
          }
          if(verbose) System.err.println("NosFileObject : getInputStream :      after getInputStream");
            
          return is;

      
      } catch (DavIOException e) {    
          // A DavIOException passes through unchanged, so its localized message reaches the
          // caller. Any other failure is wrapped in a plain IOException with that failure as its
          // cause.
          throw e;
          
      } catch (Exception e1) {    
          IOException ioe = new IOException();
          ioe.initCause(e1);
          throw ioe;
      }
  }

  public OutputStream getOutputStream() throws IOException {
      try {
          // Failures while setting up the writer are reported as IOException with the original
          // cause.
          return new TempFileOutputStream(new WebdavFileWriter(this));
      } catch (Exception e1) {    
          IOException ioe = new IOException();
          ioe.initCause(e1);
          throw ioe;
      }
  }

  public void close() throws IOException {
      // A fresh copy is built and closed, while the cached resource is left as it was.
      DavResource dr = getRes();
      if (dr != null) {
          dr.close();
      }
  }

  public String getUser() {
	  // A URIException is turned into an unchecked RuntimeException that keeps it as the cause.
	  try {
		return httpUrl.getUser();
	  } catch (URIException e) {	    
        RuntimeException e1 = new RuntimeException();
        e1.initCause(e);
        throw e1;
	  }		  
  }
  
  public String getPass() {
	  try {
		return httpUrl.getPassword();
		} catch (URIException e) {
        RuntimeException e1 = new RuntimeException();
        e1.initCause(e);
        throw e1;
		}
  }

  public void setUser(String user) {
  	try {
  		// Changes the user on the cached resource's URL. URI errors and a missing URL are silently
  		// ignored.
  		res.getUrl().setUser(user);
  	} catch(URIException e) {
  	} catch(NullPointerException e) {
  	    
  	}
  }

  public void setPass(String pass) {
  	try {
  		res.getUrl().setPassword(pass);
  	} catch(URIException e) {
  	} catch(NullPointerException e) {
  	    
  	}
  }

  /**
   * Returns the localized name of a new folder followed by "/".
   */
  public String getNewFolderString() {
    return newFolderString;
  }
  
  void setFirstPutRequested() {
      // Nothing to do.
  }
  
  /**
   * No first-PUT state is kept, so this always reports false.
   */
  boolean isFirstPutRequested() { return false; }
  
  public boolean lock() throws IOException {
    if(verbose) System.out.println("[DavFileObject].lock()");
    
    try {
      if(verbose) System.out.println("[DavFileObject].lock() cachedResource.lockMethod() isInVersioningScope");
      // Locks through the cached resource. Any Throwable is swallowed and reported as false.
      return res.lockResource();
      
    } catch (Throwable t) {
    }
    return false;
  }

  public void release() throws IOException {
    if(verbose) System.out.println("[DavFileObject].release()");
    // Not guarded, so failures from the cached resource reach the caller.
    res.releaseResource();
  }

  public boolean unlock() throws IOException {
    if(verbose) System.out.println("[DavFileObject].unlock()");
    try {
        
      // Any Throwable is swallowed and reported as false, as in lock.
      return res.unlockResource();
      
    } catch (Throwable t) {
    }
    return false;
  }

  public String getLockToken() {
      // Returns the token of the first lock found on a fresh copy, or null when there are no
      // locks.
      Lock[] locks = getRes().getLocks();
      return locks.length > 0 ? locks[0].getLockToken() : null;
  }  
  
  /**
   * Cached so the dialog class is loaded at most once, for its class loader.
   */
  static Class fileDialogClass;

	static Class loadClass(final String name) {
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException e) {
			// A missing class becomes NoClassDefFoundError, which is not a
			// MissingResourceException, so initResourceBundle does not catch it.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}  
}
