package com.tf.common.control.impl;

import com.tf.common.debug.DebugLog;
import com.tf.common.util.TFSystemUtil;
import com.tf.common.util.PlatformUtil;
import com.tf.common.util.HttpUtils;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.io.custom.CustomRootFileObject;
import com.tf.io.custom.CustomWrappingFileObject;
import com.tf.io.custom.FileObject;
import com.tf.io.custom.CustomFileSystem;
import com.tf.io.custom.provider.InvalidFileObject;
import com.tf.io.custom.provider.nos.NosFileObject;
import com.tf.io.custom.provider.nos.NosRootFileObject;

import java.awt.Image;
import java.awt.Window;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.IconUIResource;

import sun.awt.shell.ShellFolder;

/**
 * FileSystemView implementation for using custom files Extends
 * 
 * @see javax.swing.filechooser.FileSystemView
 */

public class CustomFileDialogFileSystemView extends FileSystemView {
  
  
  
  /**
   * Built once by getRoots and reused. An exception while building resets it to null so the next
   * call tries again.
   */
  protected java.io.File[] rootsCache = null;
  
  private static boolean verbose = Boolean.getBoolean("tfo.common.custom.filesystemview.verbose");

  private final FileSystemView delegate;
  private java.io.File defaultDirectory;
  private final static String newFolderText = UIManager.getString("FileChooser.other.newFolder");
  private final static String newFolderSubsequentText = UIManager.getString("FileChooser.other.newFolder.subsequent");
  private final String fileDescriptionText = UIManager.getString("FileChooser.fileDescriptionText");
  private final String directoryDescriptionText = UIManager.getString("FileChooser.directoryDescriptionText");
  
  private Hashtable fileObjectCache = new Hashtable();
  
  private static Icon directoryIcon = null;
  private static Icon lockedDirectoryIcon = null;
  private static Icon fallbackIcon = null;
  /**
   * May be null if the resource is missing or empty. getSystemIcon then fills it from the
   * delegate's icon for a temp file.
   */
  private static Icon defaultFileIcon = (Icon) loadResourceIcon(IFileDialog.class, "/com/tf/common/control/images/ico_misc.jpg");
  private static final Map extensionIcons = Collections.synchronizedMap(new HashMap());

  
  /**
   * Holds listings of custom directories, keyed by File.getPath(). getFiles fills it, while
   * createFileObject, createNewFolder and clearListingCache remove entries.
   */
  private final Map listingCache = Collections.synchronizedMap(new HashMap());

  private Window parentWindow = null;

//load file type icon
  static {
    
    /*
     * The below images are used as file type icons.
     */
    final String DEFAULT_ICON_SHOW_PATH = "/com/tf/common/control/images/ico_show.jpg";
    final String DEFAULT_ICON_CALC_PATH = "/com/tf/common/control/images/ico_calc.jpg";
    final String DEFAULT_ICON_WRITE_PATH = "/com/tf/common/control/images/ico_write.jpg";
    final String DEFAULT_ICON_PDF_PATH = "/com/tf/common/control/images/ico_pdf.jpg";
    final String DEFAULT_ICON_PICT_PATH = "/com/tf/common/control/images/ico_pict.jpg";
    final String DEFAULT_ICON_ZIP_PATH = "/com/tf/common/control/images/ico_zip.jpg";
    final String DEFAULT_ICON_COLTYPE0_PATH = "/com/tf/common/control/images/ico_coltype0.gif";
        final String DEFAULT_ICON_COLTYPE1_PATH = "/com/tf/common/control/images/ico_coltype1.gif";
    final String DEFAULT_ICON_COLTYPE2_PATH = "/com/tf/common/control/images/ico_coltype2.gif";
    final String DEFAULT_ICON_COLTYPE3_PATH = "/com/tf/common/control/images/ico_coltype3.gif";
    final String DEFAULT_ICON_COLTYPE4_PATH = "/com/tf/common/control/images/ico_coltype4.gif";

    
    
    
    final Object show = loadResourceIcon(IFileDialog.class, DEFAULT_ICON_SHOW_PATH);
    extensionIcons.put("ppt", show);
    extensionIcons.put("pps", show);

    final Object calc = loadResourceIcon(IFileDialog.class, DEFAULT_ICON_CALC_PATH);
    extensionIcons.put("xls", calc);
    extensionIcons.put("xlt", calc);
    extensionIcons.put("csv", calc);

    final Object write = loadResourceIcon(IFileDialog.class, DEFAULT_ICON_WRITE_PATH);
    extensionIcons.put("doc", write);
    extensionIcons.put("dot", write);
    extensionIcons.put("xml", write);
    extensionIcons.put("xmx", write);
    extensionIcons.put("rtf", write);

    final Object pdf = loadResourceIcon(IFileDialog.class, DEFAULT_ICON_PDF_PATH);
    extensionIcons.put("pdf", pdf); 
    extensionIcons.put("ps", pdf);

    final Object pict = loadResourceIcon(IFileDialog.class, DEFAULT_ICON_PICT_PATH);
    extensionIcons.put("gif", pict);
    extensionIcons.put("jpg", pict);
    extensionIcons.put("jpeg", pict);
    extensionIcons.put("bmp", pict);
    extensionIcons.put("wmf", pict);
    extensionIcons.put("emf", pict);
    extensionIcons.put("png", pict);
    extensionIcons.put("tif", pict);
    extensionIcons.put("tiff", pict);
    extensionIcons.put("pict", pict);
    extensionIcons.put("pct", pict);
    
    final Object zip = loadResourceIcon(IFileDialog.class, DEFAULT_ICON_ZIP_PATH);
    extensionIcons.put("zip", zip);
    extensionIcons.put("gz", zip);
    
    // The column-type icons exist only in the NOS variant.
    if (PlatformUtil.isNosVariant()){
      final Object coltype0 = loadResourceIcon(IFileDialog.class, DEFAULT_ICON_COLTYPE0_PATH);
      final Object coltype1 = loadResourceIcon(IFileDialog.class, DEFAULT_ICON_COLTYPE1_PATH);
      final Object coltype2 = loadResourceIcon(IFileDialog.class, DEFAULT_ICON_COLTYPE2_PATH);
      final Object coltype3 = loadResourceIcon(IFileDialog.class, DEFAULT_ICON_COLTYPE3_PATH);
      final Object coltype4 = loadResourceIcon(IFileDialog.class, DEFAULT_ICON_COLTYPE4_PATH);
      extensionIcons.put("coltype0", coltype0);
      extensionIcons.put("coltype1", coltype1);
      extensionIcons.put("coltype2", coltype2);
      extensionIcons.put("coltype3", coltype3);
      extensionIcons.put("coltype4", coltype4);
    }
  }

  /**
   * A lower level FileChooser implementation. This implementation extends the
   * javax.swing.filechooser.FileSystemView class.
   * 
   * @param delegate
   *          the file system view delegate which get local file list, icon and
   *          other information.
   * @param remoteDavUser
   *          a UserID of Remote Davserver
   * @param remoteDavPwd
   *          a Password of Remote Davserver
   * @throws IllegalAccessError
   * @throws IOException
   */
  public CustomFileDialogFileSystemView(FileSystemView delegate, String remoteDavUser, String remoteDavPwd) throws IllegalAccessError, IOException {
    try {
      this.delegate = delegate;
      // Empty credentials are passed on as null.
      if (remoteDavUser != null && remoteDavUser.equals("")) {
        remoteDavUser = null;
      }

      if (remoteDavPwd != null && remoteDavPwd.equals("")) {
        remoteDavPwd = null;
      }
      
      NosRootFileObject file = null;
      
      // Outside the NOS variant, and when no file system is registered, the start directory is the
      // delegate's default.
      if (PlatformUtil.isNosVariant()) {
        if (CustomFileSystem.getFileSystemInfos().size() > 0) {
          Iterator it = CustomFileSystem.getFileSystemInfos().keySet().iterator();
          
          while (it.hasNext()) {
            String rootUri = null;
            String rootPath = null;
            CustomFileSystemInfo fsInfo = null;
            
            try {
              fsInfo = (CustomFileSystemInfo) CustomFileSystem.getFileSystemInfos().get(it.next());
              
              // Only file systems flagged for the file dialog are considered. The first one that
              // opens becomes the default directory, and an IOException moves on to the next one.
              if (!fsInfo.isShowFileDialog()) {
                continue;
              }
              
              rootUri = fsInfo.getUri();
              rootPath = fsInfo.getRootPath();

              // The root URI is the file system URI followed directly by its root path, with no
              // separator added between them.
              rootUri += rootPath;
              file = new NosRootFileObject(rootUri, remoteDavUser, remoteDavPwd);
              break;
            }catch (IOException e) {
              if (verbose) {
                e.printStackTrace();
              }
            }
            
          }

          if (file == null) {
            defaultDirectory = delegate.getDefaultDirectory();
          } else {
            defaultDirectory = file;
          }
        } else {
          defaultDirectory = delegate.getDefaultDirectory();
        }
      } else {
        defaultDirectory = delegate.getDefaultDirectory();
      }
    } catch (IllegalAccessError ex) {
      if (verbose) {
        ex.printStackTrace();
      }

      throw ex;
    }
  }

  /**
   * Gets the file object from the given parent directory and name.
   * 
   * @param containingDir
   *          the directory that contains the file.
   * @param name
   *          the file name.
   * @return the file object of the specified directory-file.
   */
  public File createFileObject(File containingDir, String name) {
    if (verbose) {
      System.out.println("[CustomFileDialogFileSystemView].createFileObject(" + containingDir + "," + name + ")");
    }
    File result = null;
    if (containingDir == null) {
      result = new File(name);
    } else if (containingDir instanceof CustomFileObject) {
      // "." and ".." are answered from the directory itself, before any resolution or caching.
      if (name.equals(".")) {
        return containingDir;
      }
      if (name.equals("..")) {
        return containingDir.getParentFile();
      }
      
      try {
        
        // A CustomFileObject child is resolved only for a custom root on Mac with install type
        // two, or when the name wrapped in "CHAN" passes isSingleToken. Any other name yields
        // InvalidFileObject.
        if ((PlatformUtil.isInstallTypeTwo() && PlatformUtil.isMac() && containingDir instanceof CustomRootFileObject) 
            || TFSystemUtil.isSingleToken("CHAN" + name + "CHAN")) {
          // The listing may be cached under the path with or without a trailing "/", so both keys
          // are tried. Reaching the else branch guarantees that one of them is non-null.
          if ((this.listingCache.get(containingDir.getPath()) == null)
              && (this.listingCache.get(containingDir.getPath() + "/") == null)) {
            result = (File) CustomFileSystem.resolveFile((FileObject) containingDir, name);
          } else {
            File[] files = (File[]) (this.listingCache.get(containingDir.getPath()));
            if (files == null)
              files = (File[]) (this.listingCache.get(containingDir.getPath() + "/"));

            for (int i = 0; i < files.length; i++) {
              if (name.equals(files[i].getName())) {
                result = files[i];
                break;
              }
            }
            
            // A name missing from the cached listing is resolved directly, and the listing for
            // this directory is dropped so the next getFiles lists it again.
            if (result == null) { // not in the cached listing, so resolve it.
              result = (File) CustomFileSystem.resolveFile((FileObject) containingDir, name);
              
              if (containingDir instanceof NosRootFileObject) {
                if (result.getAbsolutePath().indexOf("@") == -1) { // under a NOS root only folderName@fileName paths are valid.
                  result = InvalidFileObject.getInstance();
                }
              }
              
              this.listingCache.remove(containingDir.getPath());
            }
          }
        } else {
          return InvalidFileObject.getInstance();
        }
      } catch (IOException e) {
        // An IOException is only printed, so the method then returns null.
        e.printStackTrace();
        }

    } else {
      result = new File(containingDir, name);
    }
    if (verbose)
      System.out.println("End = CustomFileDialogFileSystemView - CreateFileObject");
    return result;
  }

  /**
   * Given an absolute path, get a file object representing the file at that path. Implements File.createObject() to
   * return a FileObject
   * 
   * @param path
   *          String representing the full path
   * @return a file object representing the file at the given path
   */
  public File createFileObject(String path) {
    // Only install type two resolves remote paths here. Local paths, other install types and an
    // IOException all end at the delegate.
    if (PlatformUtil.isInstallTypeTwo())
    try {
      
      if (HttpUtils.isRemotePath(path)) {
          String urlWithoutUserInfo = HttpUtils.splitUserInfo(path)[0];
          String[] splitRootPath = null;
          String[] splitFilePath = null;
          String targetRootPath = null;

          Iterator it = CustomFileSystem.getFileSystemInfos().keySet().iterator();
          String rootPath = "";
          // find the registered root that contains the path
          while (it.hasNext()) {
            CustomFileSystemInfo fsInfo = (CustomFileSystemInfo) CustomFileSystem.getFileSystemInfos().get(it.next());
            // The second test appends "/" so that a path naming the root itself without a trailing
            // slash still matches the registered root. The first matching root wins.
            if (urlWithoutUserInfo.startsWith(fsInfo.getUri() + fsInfo.getRootPath()) 
                || (urlWithoutUserInfo + "/").startsWith(fsInfo.getUri() + fsInfo.getRootPath())) {
              rootPath = fsInfo.getRootPath();
              targetRootPath = fsInfo.getUri() + fsInfo.getRootPath();
              splitRootPath = targetRootPath.split("/");
              splitFilePath = path.split("/");
              break;
            }
          }
          File f = null;
          // With no matching root, or a root whose root path is empty, the whole path goes to
          // resolveFile instead of the segment walk.
          if (targetRootPath != null && !rootPath.equals("")) {
            if (fileObjectCache.get(targetRootPath) != null) {
              f = (File)fileObjectCache.get(targetRootPath);
            } else {
              f = (File) CustomFileSystem.resolveRootFile(targetRootPath);
            }
            // walk down from the root, caching each resolved segment
            for (int iCurRootIndex = splitRootPath.length; iCurRootIndex < splitFilePath.length; ++iCurRootIndex) {
              String rootCachePath = f.getAbsolutePath();
              
              // Each resolved segment is cached under its parent's absolute path plus "/" plus the
              // segment name, so later lookups under the same parent skip resolution. Nothing in
              // this class removes these entries.
              if (fileObjectCache.get(rootCachePath + "/" + splitFilePath[iCurRootIndex]) != null) {
                f = (File) fileObjectCache.get(rootCachePath + "/" + splitFilePath[iCurRootIndex]);
              } else {
                f = createFileObject(f, splitFilePath[iCurRootIndex]);
                
                // a segment that failed to resolve gives the delegate's file, as an IOException does
                if (f == null) {
                  return delegate.createFileObject(path);
                }
                fileObjectCache.put(rootCachePath + "/" + splitFilePath[iCurRootIndex], f);
              }
            }
            return f;
          }
          return (File)CustomFileSystem.resolveFile(path);
      } else if ((PlatformUtil.isInstallTypeTwo())) {
        
      }
    } catch (IOException e) {
      e.printStackTrace();
  }

    return delegate.createFileObject(path);
  }

  /**
   * load icon using given resource path.
   * 
   * @param cls
   *          the Class object to call getResource method.
   * @param imgName
   *          the resource path of the image.
   * @return loaded icon object.
   */
  private static final Object loadResourceIcon(Class cls, String imgName) {
    Object icon = null;
    try {
      InputStream is = cls.getResourceAsStream(imgName);
      if (is == null) {
        return null;
      }
      BufferedInputStream bufInput = new BufferedInputStream(is);
      ByteArrayOutputStream byteOut = new ByteArrayOutputStream(1024);
      byte[] buffer = new byte[1024];
      int nRead = -1;

      while ((nRead = bufInput.read(buffer)) > 0) {
        byteOut.write(buffer, 0, nRead);
      }
      bufInput.close();

      byteOut.flush();
      byte[] iconBytes = byteOut.toByteArray();
      if (iconBytes.length == 0) {
        System.err.println("warning: " + imgName + " is zero-length");
        return null;
      }
      icon = new ImageIcon(iconBytes);
    } catch (IOException e) {
      System.err.println(e.toString());
      return null;
    }
    return icon;
  }

  /**
   * Originally, this method returns an icon which is associated with the specific file system object. But, this class
   * returns icons by the following order.
   * <p>
   * 1. If the file is a file-system object, it is treated with its extension and returns an appropriate icon. (This is
   * completely different from the original FileSystemView's behavior.)<br>
   * 2. If the file is a directory, return an appropriate directory icon.<br>
   * 3. Otherwise, get a system icon from the system file system for the file.<br>
   * 
   * @param file
   *          the file to get the system icon for.
   * @return the system icon for the file.
   */
  public Icon getSystemIcon(File file) {
    if (verbose) {
      System.out.println("[CustomFileDialogFileSystemView].getSystemIcon(" + file);
    }
    if (delegate != null) {
      // The shared icons are set up lazily from the delegate, using a fresh temp file and its
      // parent directory as samples. Once directoryIcon is non-null, this block never runs again.
      if (directoryIcon == null) {
        try {
          File dummy = File.createTempFile("tfo", ".tmp");
          if (defaultFileIcon == null)
            defaultFileIcon = delegate.getSystemIcon(dummy);
          File tmpDir = dummy.getParentFile();
          directoryIcon = delegate.getSystemIcon(tmpDir);

          if (directoryIcon == null) {
            directoryIcon = UIManager.getIcon("FileView.directoryIcon");
          }
          // The locked icon is a grayed copy of the directory icon, used for directories that are
          // not traversable.
          lockedDirectoryIcon = toDisabledIcon(directoryIcon);
        } catch (IOException ex) {
          ex.printStackTrace();
        }
      }
    }
    // file 이 CustomFileObject 이거나 Linux or Mac 인경우에 DavDirectory icon 반환.
    if (file instanceof FileObject || PlatformUtil.isMac() || PlatformUtil.isLinux()) {
      if (file.isDirectory()) {
          try {
            if (file instanceof NosFileObject) {
              NosFileObject obj = (NosFileObject) file;
              if (verbose) {
                System.out.println("isNosFileObject : " + (file instanceof NosFileObject));
                System.out.println("isMac : " + PlatformUtil.isMac());
                System.out.println("isLinux : " + PlatformUtil.isLinux());
                System.out.println("colType : " + obj.getColType());
              }
              // Column types 0 to 4 map to the "coltype" icons. These are registered only in the
              // NOS variant, so elsewhere the lookup returns null.
              switch (obj.getColType()) {
              case 0:
              case 1:
              case 2:
              case 3:
              case 4:
                // Set Icon from ColType
                String colType = "coltype" + obj.getColType();
                return ((Icon) extensionIcons.get(colType));
              default:
                if (!((CustomFileObject) file).isTraversable()) {
                  return lockedDirectoryIcon;
                }
                return directoryIcon;
              }
            } else if (file instanceof CustomFileObject) {
              if (!((CustomFileObject) file).isTraversable()) {
                return lockedDirectoryIcon;
              }
              return directoryIcon;
            }
            return directoryIcon;
          } catch (Exception ex) {
            if (verbose)
              ex.printStackTrace();
            return lockedDirectoryIcon;
          }
      }
      // plain file
      String name = file.getName();

      // get file extension.
      int lastDot = name.lastIndexOf(".");
      if (lastDot < 0) {
        return defaultFileIcon;
      }
      try {
        // judge the file icon by extension.
        String ext = name.substring(lastDot + 1).toLowerCase();
        Icon icon = (Icon) extensionIcons.get(ext);

        return (icon != null) ? icon : defaultFileIcon;
      } catch (Throwable th) {
        if (DebugLog.enabled) {
          th.printStackTrace();
        }
        return defaultFileIcon;
      }
    }
    // file 이 ShellFolder 인 경우에 ProtectedIcon 사용.
    if (file instanceof ShellFolder && PlatformUtil.isWindows()) {
      if(!CustomFileSystem.isAclAllowed(file)){
		return toDisabledIcon(delegate != null ? delegate.getSystemIcon(file) : super.getSystemIcon(file));
	}
	}

	// 이외, Local File 인경우에 기존 local 로 되돌려서 반환.
	return delegate != null ? delegate.getSystemIcon(file) : super.getSystemIcon(file);

  }

  
  /**
   * a private method that converts a icon to a disabled one.
   * @param icon
   * @return a disabled icon.
   */
  private static Icon toDisabledIcon(Icon icon) {
    // Only ImageIcon can be grayed; any other icon type is returned unchanged.
    if (icon instanceof ImageIcon) {
      Image temp = GrayFilter.createDisabledImage(((ImageIcon) icon).getImage());
      return new IconUIResource(new ImageIcon(temp));
    }
    return icon;
  }
    

  /**
   * Creates a new folder with a default folder name. This operation is typically called from a service like a FileChooserPeer or a FileChooserUI.
   * If the folder name already exists, a suffix number is added at the end of name.
   * 
   * @param directory
   * @return the created directory.
   */
  public File createNewFolder(File directory) throws IOException {
    if (verbose)
      System.out.println("[CustomFileDialogFileSystemView].createNewFolder(" + directory + ")");
    // Non-custom directories, including null, are handled entirely by the delegate.
    if (!(directory instanceof CustomFileObject)) {
      return delegate.createNewFolder(directory);
    }
    
    try {
      if (directory == null) {
        throw new IOException("Containing directory is null:");
      }
      
      String[] fileNames = directory.list();
      List<Object> fileList = null;

      if (fileNames != null && fileNames.length != 0) {
        fileList = Arrays.asList(fileNames);
      } else {
        fileList = new ArrayList<Object>();
      }


      File newFolder = null;
      String newFolderName = "";
      String defaultFolderString = ((CustomFileObject) directory).getNewFolderString();
      
      if(defaultFolderString == null || defaultFolderString.equals("")){
        newFolderName = newFolderText;
  
        // Tries the "subsequent" pattern with 2 through 99. If all of those are taken, the last
        // candidate is used as is.
        int i = 2;
        while (fileList.contains(newFolderName) && i < 100) {
          Object[] args = { new Integer(i) };
          newFolderName = MessageFormat.format(newFolderSubsequentText, args);
          i++;
        }
      }else{
        String formatString="";
        newFolderName = defaultFolderString; // for not message format
        // A trailing "/" is kept after the number. For example, "test/cde/" becomes the format
        // "test/cde{0}/", so the next candidate is "test/cde2/".
        if (defaultFolderString.endsWith("/")) {
          formatString = defaultFolderString.substring(0, defaultFolderString.length() - 1) + "{0}/";
        } else {
          formatString = defaultFolderString + "{0}"; // messageformat
        } 
        
        // At most 498 numbered candidates are tried. After that the last one is used even if it
        // exists.
        for (int i = 2; i < 500; i++) {
          if (newFolderName.endsWith("/")) {
            // deaultFolderstring = test/cde/
            // next folderString test/cde2/

            String tempNewFolderName = newFolderName.substring(0, newFolderName.length()-1);
            
            // A name counts as taken whether it is listed with or without its trailing slash.
            if (fileList.contains(newFolderName) || fileList.contains(tempNewFolderName)) {
              Object[] args = { new Integer(i) };
              newFolderName = MessageFormat.format(formatString, args);
            } else {
              break;
            }
          } else { 
            if (fileList.contains(newFolderName)) {
              Object[] args = { new Integer(i) };
              newFolderName = MessageFormat.format(formatString, args);                    
            } else {
              break;
            }
          }
        }
      }
      
      CustomFileObject fileObj = (CustomFileObject) directory;
      
      // A wrapping object is resolved through its peer so the folder is created in the underlying
      // file system.
      if(directory instanceof CustomWrappingFileObject){
        CustomWrappingFileObject wrappingFileObj = (CustomWrappingFileObject) directory;
        fileObj = (CustomFileObject) wrappingFileObj.getPeer();
      }
 
      newFolder = (CustomFileObject) CustomFileSystem.resolveFile((FileObject) fileObj, newFolderName);
      
      // mkdir
      
      try {
        
        // If mkdir returns false, the folder object is still returned and the cached listing is
        // kept.
        if(((CustomFileObject)newFolder).mkdir()){
          this.listingCache.remove(fileObj.getAbsolutePath());
          if (verbose) {
            System.out.println("succeeded.");
          }
        }
        
      } catch (Exception e) {
        if (verbose) {
          System.err.println("failed.");
        }
        IOException ioException = new IOException(e.getMessage());
        ioException.initCause(e);
        throw ioException;
      }
        
      return newFolder;

    } catch (IOException e) {
      // IOException passes through. Any other exception is printed and the method returns null.
      throw e;
    } catch (Exception e) {
      System.err.println(e.toString());
      e.printStackTrace();
    }

    return null;

  }

  private String resolveChildPath(File parent, String child) throws IOException {
    String newChild = child;
    if (!child.endsWith("/")) {
      newChild = child + "/";
    }

    // The child always gets a trailing "/". For example, parent "/x" or "/x/" with child "a" both
    // give "/x/a/".
    String parentPath = parent.getCanonicalPath();
    if (parentPath.endsWith("/")) {
      return parentPath + newChild;
    } else {
      return parentPath + "/" + newChild;
    }
  }

  /**
   * Returns the file objects which represent file-roots
   */
  
  public File[] getRoots() {
    try {
      if (rootsCache == null) {
        File[] systemRoots = delegate.getRoots();

        try {
          // The shell's combo-box folder list replaces the delegate's roots only when it is
          // non-empty. Any failure keeps the delegate's roots.
          File[] roots = (File[]) ShellFolder.get("fileChooserComboBoxFolders");
          systemRoots = roots != null && roots.length > 0 ? roots : systemRoots;  
        } catch (Throwable t) {
          // fail quietly
        }

        // first filterout not exists directory
        ArrayList roots = new ArrayList(10);
        // Drops roots that do not exist, then roots the ACL check refuses, before the custom roots
        // are added.
        for (int i = 0; i < systemRoots.length; i++) {
          if (systemRoots[i].exists())
            roots.add(systemRoots[i]);
        }
        // similary filter by acled permission option
        for (int i = 0; i < systemRoots.length; i++) {
          if(!CustomFileSystem.isAclAllowed(systemRoots[i])){
            roots.remove(systemRoots[i]);
          }
        }
        systemRoots = (File[]) roots.toArray(new File[0]);
        // Sized for every registered file system, but only the first index slots are filled.
        // Hidden or unresolvable roots are skipped.
        File[] customRoots = new File[CustomFileSystem.getFileSystemInfos().keySet().size()];
        int index = 0;

        Iterator it = CustomFileSystem.getFileSystemInfos().keySet().iterator();
        while (it.hasNext()) {
          String rootUri = null;
          String rootPath = null;
          CustomFileSystemInfo fsInfo = null;
          try {
            fsInfo = (CustomFileSystemInfo) CustomFileSystem.getFileSystemInfos().get(it.next());
            if (!fsInfo.isShowFileDialog())
              continue;

            rootUri = fsInfo.getUri();
            rootPath = fsInfo.getRootPath();

            rootUri += rootPath;

            FileObject fo = CustomFileSystem.resolveRootFile(rootUri);
            if (fo instanceof File) {
              customRoots[index] = (File) fo;
              index++;
            }
          } catch (IOException e) {
            if (verbose) {
              e.printStackTrace();
            }
          }
        }

        // System roots come first, followed by the custom roots that were filled.
        rootsCache = new File[systemRoots.length + index];

        if (PlatformUtil.isMac()) {
          System.arraycopy(systemRoots, 0, rootsCache, 0, systemRoots.length);
          System.arraycopy(customRoots, 0, rootsCache, systemRoots.length, index);
        } else {
          System.arraycopy(systemRoots, 0, rootsCache, 0, systemRoots.length);
          System.arraycopy(customRoots, 0, rootsCache, systemRoots.length, index);
        }
      }
    } catch (Exception ex) {
      System.err.println(ex.toString());
      rootsCache = null;
      ex.printStackTrace();
    }
    return rootsCache;
  }

  /**
   * Returns whether a File object is a child of a directory.
   * 
   * @param folder -
   *          the parent folder (directory).
   * @param file -
   *          the child file.
   * @return is the file the sub file in the directory ?
   */
  public boolean isParent(File folder, File file) {
    int suspect = 0;
    if (suspect != 1) {
      // A shell folder and a custom object are never parent and child of each other, in either
      // order.
      if ((folder instanceof ShellFolder) && (file instanceof CustomFileObject)) {
        // a CustomFileObject is never a child of a ShellFolder.
        return false;
      }

      if ((folder instanceof CustomFileObject) && (file instanceof ShellFolder)) {
        // vice verse.
        return false;
      }
    }

    // A file whose path has an empty root path by CustomFileSystemInfo is never treated as a
    // child.
    if (CustomFileSystemInfo.getRootPath(file.getAbsolutePath()).equals("")) {
      return false;
    }

    return delegate.isParent(folder, file);
  }

  public Boolean isTraversable(File f) {
    try {
      // Null, or any exception from the check, counts as not traversable.
      if (f == null) {
        return Boolean.FALSE;
      }
      int suspect = 0;
      boolean traversalable = false;

      if (suspect != 1) {
        if (f instanceof CustomFileObject) {
          traversalable = ((CustomFileObject) f).isTraversable();
        } else {
          traversalable = delegate.isTraversable(f);
        }
      } else {
        traversalable = true;
      }

      return traversalable ? Boolean.TRUE : Boolean.FALSE;
    } catch (Exception ex) {
      System.err.println(ex.toString());
      ex.printStackTrace();
      return Boolean.FALSE;
    }
  }

  /**
   * Returns the file name of the file object. It might be as follows: If the file object represents file system root,
   * the system-specific display name should be returned. If the file object is a file or folder, the FileView can
   * customize the result.
   * 
   * @param f
   *          the file object for which to get the name.
   * @return the file name of this file object.
   */
  public String getSystemDisplayName(File f) {
    if (verbose) {
      System.err.println("*******************[CustomFileDialogFileSystemView].getSystemDisplayName(" + f + ")");
      System.err.println("*******************file is CustomRootFileObject ? " + (f instanceof CustomRootFileObject));
      System.err.println("*******************file is CustomFileObject     ? " + (f instanceof CustomFileObject));
    }
    try {
      // A root shows its own display name, then the one registered for its path, and otherwise its
      // full absolute path untruncated.
      if (f instanceof CustomRootFileObject) {
        if (PlatformUtil.isMacOsXFlag()) {
          CustomRootFileObject rfo = (CustomRootFileObject) f;
          String rootDisplayName = rfo.getRootDisplayName();
          if (rootDisplayName == null || rootDisplayName.equals("")) {
            rootDisplayName = CustomFileSystemInfo.getRootDisplayName(f.getAbsolutePath());
          }
          if (verbose)
            System.err.println(rfo.getAbsolutePath() + "'s Root displayname : " + rootDisplayName);
          if (rootDisplayName != null && !rootDisplayName.equals("")) {
            return rootDisplayName;
          }

          return f.getAbsolutePath();
        } else {
          CustomRootFileObject rfo = (CustomRootFileObject) f;
          String rootDisplayName = rfo.getRootDisplayName();
          if (rootDisplayName == null || rootDisplayName.equals("")) {
            rootDisplayName = CustomFileSystemInfo.getRootDisplayName(f.getAbsolutePath());
          }
          if (verbose)
            System.err.println("*******************" + rfo.getAbsolutePath() + "'s Root displayname : " + rootDisplayName);
          if (rootDisplayName != null && !rootDisplayName.equals("")) {
            return rootDisplayName;
          }

          String displayname = f.getAbsolutePath(); // Don't truncate

          if (verbose)
            System.err.println("*******************[CustomFileDialogFileSystemView].getSystemDisplayName : " + displayname);
          return displayname;
        }
      } else if (f instanceof CustomFileObject) {
        return f.getName();
      } else {
        return delegate != null ? delegate.getSystemDisplayName(f) : super.getSystemDisplayName(f);
      }
    } catch (Exception ex) {
      System.err.println(ex.toString());
      ex.printStackTrace();
      // Any exception yields null as the display name.
      return null;
    }
  }

  /**
   * Returns the description string which depends on the file(directory)-type(file or folder).
   * 
   * @param f
   *          the File object to get description text.
   * @return the description string which depends on the file type.
   */
  public String getSystemTypeDescription(File f) {
    if (verbose)
      System.out.println("[CustomFileDialogFileSystemView].getSystemTypeDescription(" + f + ")");
    if (f instanceof CustomFileObject) {
      if (f.isDirectory())
        return directoryDescriptionText;
      return fileDescriptionText;
    }
    return delegate.getSystemTypeDescription(f);
  }

  /**
   * Returns if the given file is a file-system or not.
   */
  public boolean isFileSystem(File f) {
    if (verbose)
      System.out.println("[CustomFileDialogFileSystemView].isFileSystem(" + f + ")");
    if (f instanceof CustomFileObject) {
      return true;
    }
    return delegate.isFileSystem(f);
  }

  public boolean isHiddenFile(File f) {
    if (verbose)
      System.out.println("[CustomFileDialogFileSystemView].isHiddenFile(" + f + ")");
    return f.isHidden();
  }

  public boolean isFileSystemRoot(File f) {
    if (verbose)
      System.out.println("[CustomFileDialogFileSystemView].isFileSystemRoot(" + f + ")");

    boolean isRoot = (f instanceof CustomRootFileObject);
    if (verbose)
      System.out.println("[CustomFileDialogFileSystemView].isCustomRoot(" + f + ") : " + isRoot);

    if (isRoot) {
      return true;
    }

    if (delegate.isFileSystemRoot(f)) {
      return true;
    }
    return false;
  }

  public boolean isDrive(File f) {
    if (verbose)
      System.out.println("[CustomFileDialogFileSystemView].isDrive(" + f + ")");
    if (f instanceof CustomFileObject) {
      return false;
    }
    return delegate.isDrive(f);
  }

  public boolean isFloppyDrive(File f) {
    if (verbose)
      System.out.println("[CustomFileDialogFileSystemView].isFloppyDrive(" + f + ")");
    if (f instanceof CustomFileObject) {
      return false;
    }
    return delegate.isFloppyDrive(f);
  }

  public boolean isComputerNode(File f) {
    if (verbose)
      System.out.println("[CustomFileDialogFileSystemView].isComputerNode(" + f + ")");
    if (f instanceof CustomFileObject) {
      return false;
    }
    return delegate.isComputerNode(f);
  }

  /**
   * Returns the home directory, which is the same as the default directory.
   * 
   * @return the user directory.
   */
  public File getHomeDirectory() {
    // Always the same directory that was chosen as the default in the constructor.
    return this.defaultDirectory;
  }

  /**
   * Returns the default directory which is for an initial directory in the chooser dialog. If no custom root could be
   * opened, this is the delegate's default directory.
   * 
   * @return the default directory.
   */
  public File getDefaultDirectory() {
    return this.defaultDirectory;
  }

  /**
   * Gets the list of files which are in the given directory.
   * 
   * @param directory
   *          the directory to get the list of files.
   * @param useFileHiding
   *          if true, returns only visible files.
   * @return the array of files in the directory.
   */
  public synchronized File[] getFiles(File directory, boolean useFileHiding) {
    if (!(directory instanceof CustomFileObject)) {
      if (verbose)
        System.out.println("[CustomFileDialogFileSystemView].getFiles(" + directory + ",) local");
      return delegate.getFiles(directory, useFileHiding);
    } else {
      if (verbose)
        System.out.println("[CustomFileDialogFileSystemView].getFiles(" + directory + "," + useFileHiding + ")");
    }

    try {
      File[] files = null;
      String path = directory.getAbsolutePath();
      // A cached listing is returned as is until its entry is removed. A null listFiles() result
      // is stored as an empty array, so it is not retried either.
      files = (File[]) listingCache.get(directory.getPath());
      if (files == null) {
        files = directory.listFiles();
        if (files == null)
          files = new File[0];
          
        if (verbose)
          System.out.println("[CustomFileDialogFileSystemView].getFiles() " + (files != null ? String.valueOf(files.length) : "0") + " found in path=" + path);
        listingCache.put(directory.getPath(), files);
      }
      return files;
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    // Reached only when listing throws; the caller gets null rather than an empty array.
    return null;
  }

  public File getParentDirectory(File directory) {
    if (verbose)
      System.out.println("[CustomFileDialogFileSystemView].getParentDirectory(" + directory + ")");
    if (directory == null) {
      return null;
    }
    File parent = directory.getParentFile();
    // A custom root with no parent returns itself, so moving up from a root stays at that root.
    if (parent == null && directory instanceof CustomRootFileObject) {
      // it is a last parent
      return directory;
    }
    return parent;
  }

  /**
   * Returns a File object constructed from the given parent directory and child filename. Implements
   * File.createFileObject() with added file separator handling as necessary.
   * 
   * @param parent
   *          a File object representing a directory
   * @param fileName
   *          String containing a file name
   * @return a File object representing fileName in parent
   */
  public File getChild(File parent, String fileName) {

    File result = null;
    int suspect = 0;
    String parentStr = parent.getAbsolutePath();
    if (suspect != 1) {
      // If either the parent or the name is a remote path, FileSystemView's own getChild is used
      // instead of the delegate.
      if (HttpUtils.isRemotePath(fileName) || HttpUtils.isRemotePath(parentStr))
      {
        result = super.getChild(parent, fileName);
      } else {
        result = delegate.getChild(parent, fileName);
      }
    }
    return result;
  }

  /**
   * Return a File object representing a disk partition, having the specified name, at the specified location String
   * contains the name for the disk partition (C:) in Windows.
   * 
   * @param f
   *          a File identifying the disk partition
   * @return a File object representing a disk partition
   */
  protected File createFileSystemRoot(File f) {
    if (verbose)
      System.out.println("[CustomFileDialogFileSystemView].createFileSystemRoot(" + f + ")");
    try {
      if (f instanceof CustomFileObject) {
        if (verbose)
          System.out.println("[CustomFileDialogFileSystemView] - is DavFileObjectRoot (" + f + ")");
        // A custom object is re-resolved as a root from its absolute path. Any failure is printed
        // and null is returned.
        return (File) CustomFileSystem.resolveRootFile(f.getAbsolutePath());
      } else {
        if (verbose)
          System.out.println("[CustomFileDialogFileSystemView] - is LocalFileRoot (" + f + ")");
        return super.createFileSystemRoot(f);
      }
    } catch (Exception ex) {
      System.err.println("createFileSystemRoot : " + ex.toString());
    }
    return null;
  }

  public boolean isRoot(File f) {
    if (f instanceof CustomRootFileObject) {
      return true;
    }
    return delegate.isRoot(f);
  }

  public void setParentWindow(Window parentWindow) {
    this.parentWindow = parentWindow;
  }

  public Window getParentWindow() {
    return parentWindow;
  }

  public void clearListingCache() {
    listingCache.clear();
  }
}
