/*
 * Maps path strings to FileObject instances chosen by scheme. resolveProtocol reads a leading
 * scheme, accepts it only if it is listed in protocolTypes, and may rewrite it to an alias taken
 * from the registered CustomFileSystemInfo entries or to "abstractHttp". loadFileObjectClass and
 * loadRootFileObjectClass turn that scheme into a provider class name, search the configured
 * packages for it and cache the result per scheme; newFileObject then builds the instance
 * reflectively through a (String) or (FileObject, String) constructor. Paths with no accepted
 * scheme go to the "local" provider. The static initializer reads ACL and protocol settings from
 * system properties, and isAclAllowed combines a cached drive type with ACL permissions.
 */
package com.tf.io.custom;

import com.tf.common.filesystem.AbstractFileSystemView;
import com.tf.common.filesystem.WindowsFileSystemView;
import com.tf.common.security.TFAclManager;
import com.tf.common.security.acl.AclManager;
import com.tf.common.util.HttpUtils;
import com.tf.common.util.PlatformUtil;
import com.tf.io.custom.provider.InvalidFileObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

public final class CustomFileSystem {

	/**
	 * Read once at class load; every diagnostic print in this class is gated on it.
	 */
	private static boolean verbose = Boolean.getBoolean("tfo.common.filesystem.verbose");

    /**
     * Maps a resolved protocol name to its provider class for ordinary objects;
     * loadFileObjectClass fills it and nothing here removes entries.
     */
    private static Map fileObjectClasses = Collections.synchronizedMap(new HashMap(8));
    /**
     * Same per-protocol cache, holding the root provider classes found by loadRootFileObjectClass.
     */
    private static Map rootFileObjectClasses = Collections.synchronizedMap(new HashMap(8));
    /**
     * Set by loadCustomProtocols: true whenever the protocol property is non-empty, even if every
     * entry in it later fails to parse.
     */
    private static boolean customProtocolsEnabled = false;
    /**
     * Holds the drive type per two-character drive prefix or per full path, filled by
     * getDriveType; entries are never removed, so a type is queried once per key.
     */
    private static HashMap driveTypeCache = new HashMap(100);

    private static AbstractFileSystemView fileSystemView = AbstractFileSystemView.getDefault();    
    /**
     * Shared ACL source: loadAclSettings loads user settings into it and isAclAllowed queries its
     * permissions.
     */
    private static AclManager aclManager = TFAclManager.getAclManager();    
    
	/**
	 * Registered file system entries, iterated by resolveProtocol and isShowFileDialog to match
	 * path prefixes against their URI and root path.
	 */
	private static Map fileSystemInfos = Collections.synchronizedMap(new TreeMap());
	/**
	 * Protocol names accepted by resolveProtocol; each key is stored as its own value, so only key
	 * membership matters.
	 */
	private static Map protocolTypes = Collections.synchronizedMap(new TreeMap());

	static {
		// Both loaders read system properties only here, unless a caller invokes them again later.
		loadAclSettings();
		loadCustomProtocols();
	}
    
    public static void loadCustomProtocols() {
        // Expected format: entries split on "|", each a comma list of uri, rootPath, realProtocol,
        // showRootPath, then optional alias, login and password. For example "a,b,c,d|e,f,g,h,i"
        // yields two entries, the second with alias "i".
        String protocol = System.getProperty("tf.custom.protocols");

        if (verbose)
        	System.err.println("=== protocol Handler : " + protocol);

        if( protocol != null && !protocol.equalsIgnoreCase("") ) {
        	customProtocolsEnabled = true; 
	        String customProtocolArray[] = protocol.split("\\|");
	        
	       for(int i=0; i<customProtocolArray.length; i++) {
	           try {
	        	   // With fewer than four fields, protocolArray[3] throws
	        	   // ArrayIndexOutOfBoundsException; the catch below skips that entry and the loop
	        	   // goes on to the next.
	        	   String protocolArray[] = customProtocolArray[i].split(",");
	        	   String uri			= protocolArray[0];
	        	   String rootPath		= protocolArray[1];
	        	   String realProtocol	= protocolArray[2];
	        	   String showRootPath	= protocolArray[3];
	        	   String rootPathAlias	= "";
	        	   String login			= "";
	        	   String password		= "";
	        	   
	        	   if(protocolArray.length > 4)	rootPathAlias = protocolArray[4];
	        	   if(protocolArray.length > 5) login		= protocolArray[5];
	        	   if(protocolArray.length > 6) password	= protocolArray[6];
	        	   
	       		   // An entry whose realProtocol is "anonymous" is dropped when the platform
	       		   // blocks anonymous access.
	       		   if( !(PlatformUtil.isAnonymousBlocked() && realProtocol.equals("anonymous") )) {

		        	   CustomFileSystemInfo fileSystemInfo = CustomFileSystemInfo.addCustomFileSystemInfo(uri,
		    						 rootPath,
		    						 realProtocol,
		    						 showRootPath,
		    						 rootPathAlias,
		    						 login,
		    						 true,
		    						 password);	        	    			
				    if(verbose)
				    	System.err.println("FileSystemInfo : " + fileSystemInfo.toString());
	        	   }
	           }
	           catch (Exception e) {
	   		       // Parse or registration failures are silent unless verbose is set.
	   		       if(verbose) {
	   		       	System.err.println("=========== Exception in set Custom Protocol Handler===");
	   		       	e.printStackTrace();
	   		       }
	           }
	       }
       } else {
       	customProtocolsEnabled = false;
       }    
           
       	/// Custom Protocols Type List
       	String typeList = System.getProperty("tf.custom.protocols.typelist");
		String ptype = null;
       
       // The four built-in types are always registered and the extra list is appended after them,
       // so a typelist of "ftp|dav" gives six accepted types.
       if(typeList == null){
			ptype = "local|http|https|nos";
       } else {
			ptype = "local|http|https|nos|" + typeList;
       }
		
    	if(ptype != null && !ptype.trim().equals("")){
        	String array[] = ptype.split("\\|");
        	for(int i=0; i<array.length; i++) {
    			// Calling this method again only adds names; earlier protocol types stay
    			// registered.
    			protocolTypes.put(array[i], array[i]);		
    		}
    	}
    }



	public static void loadAclSettings() {
		String aclPropertyFile = System.getProperty("tf.acl.file.system");
		// Without the property nothing is loaded, and aclManager keeps whatever permissions it
		// already has.
		if(aclPropertyFile != null){
		    aclManager.loadUserAcl("DefaultUser", aclPropertyFile);			
		}
	}

	/**
	 * Returns the live synchronized map itself, so callers see later registrations and must lock
	 * on it while iterating.
	 */
	public final static Map getFileSystemInfos() {
		return fileSystemInfos;
	}

	public final static Map getProtocolTypes() {
		return protocolTypes;
	}
		

	public static FileObject resolveFileObject(FileObject file) {
		throw new UnsupportedOperationException("not impl yet");
	}
	
	/**
	 * Any failure on the provider path, whether class lookup, the constructor or a thrown Error,
	 * falls back to the local provider. This method therefore throws only when the local provider
	 * itself fails.
	 */
	public static FileObject resolveFile(String filePath) throws IOException {
        FileObject fileObject = null;
        if (verbose) {
	        System.err.println("FileSystem : filePath : " + filePath);
			// In verbose mode this prints the caller's stack, which shows who requested the
			// resolution.
			new Throwable().printStackTrace();
        }
        String protocol = resolveProtocol(filePath);
        if(protocol != null){
			try {
			    Class clz = loadFileObjectClass(filePath);				    				     

			    if(verbose)
			            System.err.println("파일 및 클래스 이름 : " + filePath + " : " + clz);
			    
			    // newFileObject returns null when the class lacks a matching public constructor,
			    // and that null is returned to the caller without any fallback.
			    fileObject = (FileObject)newFileObject(clz, filePath);
			    
			    if(verbose){
				    System.err.println("[FileSystem].resolveFile(String) : filePath = " + filePath);
				    System.err.println(fileObject);
			    }
			}
			catch(Throwable e){
			    if(verbose) {
			        System.err.println("================ Error in FileSystem resolveFile(String)");
			        System.err.println("filePath : " + filePath);
			        e.printStackTrace();
			    }
				fileObject = resolveLocalFile(filePath);
				
			    if(verbose){
				    System.err.println("[FileSystem].resolveFile(String) : filePath - throw Exception = " + filePath);
				    System.err.println(fileObject.getClass());
			    }
				
			}
		}
        else{
        	fileObject = resolveLocalFile(filePath);
        }
		
        return fileObject;
	}

	/**
	 * Unlike resolveFile(String), a provider failure here becomes an IOException with no fallback.
	 * When the parent has no registered scheme, fileName is resolved locally within the parent.
	 */
	public static FileObject resolveFile(FileObject file, String fileName) throws IOException {
        FileObject fileObject = null;
        // Children of a wrapping object resolve against its peer, once it has a valid one.
        if (file instanceof CustomWrappingFileObject) {
        	FileObject peer = ((CustomWrappingFileObject) file).getPeer();
        	if (peer != null && !(peer instanceof InvalidFileObject)) {
        		file = peer;
        	}
        }
        if (verbose) {
	        System.err.println("FileSystem : parent : " + file.getAbsolutePath() + "    filePath : " + fileName);
			new Throwable().printStackTrace();
        }
        // The scheme comes from the parent's path, taken after any swap to its peer above;
        // fileName itself is never checked for a scheme.
        String protocol = resolveProtocol(file.getAbsolutePath());
        if(protocol != null){
			try {
				Class clz = loadFileObjectClass(file.getAbsolutePath());

				fileObject = (FileObject)newFileObject(clz, file, fileName);
			    if(verbose){
				    System.err.println("[FileSystem].resolveFile(FileObject,fileName) : = " + file.getAbsolutePath() + " :: " + fileName );
				    System.err.println(fileObject);
			    }
				return fileObject;
			}
			catch(Throwable e){
			    if(verbose) {
			        System.err.println("================ Error in FileSystem resolveFile(FileObject,String)");
			        System.err.println("parent   : " + file.getAbsolutePath());
			        System.err.println("fileName : " + fileName);
			        e.printStackTrace();
			    }
				// The original exception is not attached to this IOException; it is only printed
				// when verbose is set.
				throw new IOException("can't create FileObject(parent,fileName");
			}
		}
        else{
        	fileObject = resolveLocalFile(file, fileName);
        }
		
        return fileObject;
	}		

	/**
	 * A path with an accepted scheme uses that scheme's "...RootFileObject" provider class, and
	 * any failure becomes an IOException whose cause is the original error. Paths without an
	 * accepted scheme go to the local provider.
	 */
	public static FileObject resolveRootFile(String filePath) throws IOException {
		FileObject fileObject = null;
		String protocol = resolveProtocol(filePath);
		if(protocol != null){
			try {
			    fileObject = (FileObject)newFileObject(
			    		loadRootFileObjectClass(filePath), filePath);
			}
			catch(Throwable e){
			    if(verbose) {
				    System.err.println("================ Error in FileSystem resolveRootFile(String)");
				    System.err.println("filePath : " + filePath);
				    e.printStackTrace();
			    }
			    
			    // initCause keeps the provider failure reachable through getCause.
			    IOException ioe = new IOException();
			    ioe.initCause(e);
			    
				throw ioe;
			}
		}
        else{
        	fileObject = resolveLocalFile(filePath);
        }
		return fileObject;
	}
	
	/**
	 * Works like resolveRootFile(String) but uses the (FileObject, String) constructor. Without a
	 * registered scheme, fileName is resolved locally within the parent.
	 */
	public static FileObject resolveRootFile(FileObject file, String fileName) throws IOException {
		FileObject fileObject = null;
		String protocol = resolveProtocol(file.getAbsolutePath());
		if(protocol != null){
			try {
			    fileObject = (FileObject)newFileObject(
			    		loadRootFileObjectClass(file.getAbsolutePath()), file, fileName);
			}
			catch(Throwable e){
			    if(verbose) {
				    System.err.println("================ Error in FileSystem resolveRootFile(FileObject,String)");
				    System.err.println("parent   : " + file.getAbsolutePath());
				    System.err.println("fileName : " + fileName);
				    e.printStackTrace();
			    }

			    IOException ioe = new IOException();
			    ioe.initCause(e);

				throw ioe;
			}
		}
        else{
        	fileObject = resolveLocalFile(file, fileName);
        }
		return fileObject;
	}

	/**
	 * Scans leading characters while they fit scheme syntax, which is a letter first and then
	 * letters, digits, '+', '-' or '.'. The result is the accepted scheme, an alias or
	 * "abstractHttp"; null means no accepted scheme.
	 */
	public final static String resolveProtocol(String fullPath) {
        if(verbose){
            System.err.println("======================= FileSystem.extractSchema(String)");
        }

        String protocol = null;
        boolean isRealProtocol = false;
        
        int len = fullPath.length();
        
        for(int i=0; i<len; i++){
            char c = fullPath.charAt(i);
            if(c == ':'){
                protocol = fullPath.substring(0,i);
            }
            if((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (i>0 && ((c >= '0' && c <= '9') || c == '+' || c == '-' || c == '.'))){
            }else{
                break;
            }
        }
        
        if(verbose){
            System.err.println("FullPath Protocol = " + protocol);
        }
        
        
        Iterator types = getProtocolTypes().keySet().iterator();
        // The match ignores case, but the returned protocol keeps the case used in fullPath.
        while(protocol != null && types.hasNext()){
			if(protocol.equalsIgnoreCase((String)types.next())){
				isRealProtocol = true;
				break;
			}
        }
		
		// Callers read null as "resolve locally".
		if(!isRealProtocol)
			return null;		

		Iterator tempKeys = fileSystemInfos.keySet().iterator();      
        String aliasRealProtocol = "";
        
        // This comparison is case-sensitive, so a path starting with "LOCAL:" also goes through
        // alias matching.
        if(!protocol.equals("local")){
			// Only this local copy is decoded for prefix matching; the caller's path string is
			// unchanged.
			fullPath = HttpUtils.decodeUrl(fullPath);
			
            while(tempKeys.hasNext()){
            	CustomFileSystemInfo fileSystemInfo = (CustomFileSystemInfo)fileSystemInfos.get(tempKeys.next());
				
            	// Appending "/" lets a path equal to a URI without its trailing slash still match.
            	// Every entry is visited, so when several match, the last one in the map's key
            	// order sets the alias.
            	if( (fullPath + "/").startsWith(fileSystemInfo.getUri()) ){
					// Entries whose realProtocol is not "nos" also need the uri + rootPath prefix
					// and a non-empty realProtocol. "nos" entries need only the URI prefix.
					if(fileSystemInfo.getRealProtocol().equals("") || !fileSystemInfo.getRealProtocol().equals("nos")){					
		                if( (fullPath + "/").startsWith(fileSystemInfo.getUri() + fileSystemInfo.getRootPath()) ){
							if(!fileSystemInfo.getRealProtocol().equals("")){
			                    aliasRealProtocol = fileSystemInfo.aliasProtocol;
							}
		                }
					} else {
						aliasRealProtocol = fileSystemInfo.aliasProtocol;
					}
				}
			}
			
			if(aliasRealProtocol != null && !aliasRealProtocol.equals("")){
				protocol = aliasRealProtocol;
			} else {		
	            if (protocol.equalsIgnoreCase("http") || 
		    		protocol.equalsIgnoreCase("https")) {		                			    		
		    		protocol = "abstractHttp";
	            }
			} 
		}


        return protocol;
	}

	/**
	 * File objects always resolve locally; neither File overload calls resolveProtocol.
	 */
	public static FileObject resolveFile(File parent, String fileName) throws IOException {
	    return resolveFile(new File(parent, fileName));
	}

	public static FileObject resolveFile(File file) throws IOException {
		return resolveLocalFile(file.getAbsolutePath());
	}

	private static FileObject resolveLocalFile(String path) throws IOException {
		return resolveLocalFile(null, path);
	}

	/**
	 * Passing "local:" makes resolveProtocol yield "local", and the local provider's (FileObject,
	 * String) constructor is called even when parent is null.
	 */
	private static FileObject resolveLocalFile(FileObject parent, String path) throws IOException {
		try {
		    return (FileObject)newFileObject(
		    		loadFileObjectClass("local:"), parent, path);
		}
		catch(Throwable e){
		    IOException ioe = new IOException();
		    ioe.initCause(e);
		    
			throw ioe;
		}		
	}
	
	
    /**
     * Filled in by the static initializers below, which run in textual order, so both fields are
     * still null when first read there.
     */
    static Class stringClass, fileObjectClass;
    /**
     * Constructor signatures used: (String) for a full path, and (FileObject, String) for a parent
     * plus a child name.
     */
    private final static Class[] singleStringParamTypes = { stringClass == null ? stringClass = classForName("java.lang.String") : stringClass };
    private final static Class[] fileObjectParamTypes   = {
        fileObjectClass == null ? fileObjectClass = classForName("com.tf.io.custom.FileObject") : fileObjectClass,
        stringClass == null ? stringClass = classForName("java.lang.String") : stringClass
        };
        
        
	/* 함수 명  : newFileObject
	 * 설명      : parameter 타입에 맞는 생성자로 객체 생성
	 * parameter :	클래스, 파일명
	 */ 
	private static Object newFileObject(Class clazz, String file) throws InstantiationException, IllegalAccessException, SecurityException {
		// Returns null when clazz has no public (String) constructor.
		return invokeConstructor(clazz, singleStringParamTypes, new Object[]{file});
	}
	
	private static Object newFileObject(Class clazz, FileObject parent, String fileName) throws InstantiationException, IllegalAccessException, SecurityException {
	    return invokeConstructor(clazz, fileObjectParamTypes, new Object[]{parent, fileName});
	}

	/* 함수 명  : invokeConstructor
	 * 설명      : 인자들과 대응되는 생성자를 호출해 객체 생성
	 * parameter :	클래스, 인자 타입들, 인자들
	 * return    : 생성된 객체
	 */
	private static Object invokeConstructor( Class clazz, Class[] parameterTypes, Object[] args ) throws InstantiationException, IllegalAccessException
	{
		try {
			// getConstructor sees public constructors only, so a non-public one counts as missing.
			Constructor constructor = clazz.getConstructor( parameterTypes );
		    if(verbose)
				System.err.println("FileSyste ::: invokeNewInstance :: constructor :: "+constructor);
			return instantiate(constructor, args);
		}
		catch (SecurityException e) {
			e.printStackTrace();
			throw e;
		}
		catch (NoSuchMethodException e) {
			e.printStackTrace();
			// A missing constructor reaches callers as a null result, not as an exception.
			return null;
		}
	}
	
	static Class classForName(String classname) {
        try {
            return Class.forName(classname);
        } catch (ClassNotFoundException ex) {
            // Turns the checked lookup failure into an Error, which surfaces while this class is
            // being initialized.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
	
	
	/* 함수 명  : instantiate
	 * 설명      : 생성자를 통한 객체 생성
	 * parameter :	생성자, 인자들
	 * return    : 생성된 객체
	 */
	private static Object instantiate(Constructor constructor, Object[] args) throws InstantiationException, IllegalAccessException {
		// Exceptions thrown by the provider constructor arrive wrapped in RuntimeException, which
		// resolveFile(String) answers with a local file object. An IllegalArgumentException from
		// mismatched arguments returns null instead.
		try {
			return constructor.newInstance(args);
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
		catch (InstantiationException e) {
			e.printStackTrace();
			throw e;
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
			throw e;
		}
		catch (InvocationTargetException e) {
			e.printStackTrace();
			// Only the cause is kept, so callers see the provider's own exception inside a
			// RuntimeException.
			throw new RuntimeException(e.getCause());
		}
	}
	
	
	/* 함수 명  : loadFileObjectClass
	 * 설명      : 프로토콜에 따라 클래스 로드
	 * parameter :	fullPath
	 * return    : 로드된 클래스
	 */
	private static Class loadFileObjectClass(String fullPath) throws ClassNotFoundException, IllegalAccessException {
	    // The class name is the protocol with its first letter upper-cased, plus "FileObject",
	    // inside a subpackage named after the protocol. For "ftp" in the default package this
	    // gives com.tf.io.custom.provider.ftp.FtpFileObject.
	    String protocol = resolveProtocol(fullPath);
		Class confClass = null;
		
		if (protocol == null || protocol.length() < 1) {
		    throw new IllegalArgumentException("invalid protocol " + protocol);
		}
		
		if( (confClass = (Class) fileObjectClasses.get(protocol)) != null )
			return confClass;
		
		// Custom packages, separated by "|", are tried before the built-in provider package.
		String packageName = System.getProperty("tfo.protocol.custom.pkgs");
		if (packageName == null) {
		    packageName = "";
		} else {
		    packageName += "|";
		}
		packageName += "com.tf.io.custom.provider";
	
		String className = protocol.toUpperCase().substring(0,1);
		if (protocol.length() > 1) {
		    className += protocol.substring(1);
		}
		className += "FileObject";

		Class clazz = null;
		boolean isComplete = false;
		
		StringTokenizer st = new StringTokenizer(packageName, "|");
		// A failed lookup loads LocalFileObject at once but leaves isComplete false, so later
		// packages are still tried and a later hit replaces it. If none hits, LocalFileObject is
		// cached under this protocol.
		while (st.hasMoreTokens() && !isComplete) {  
		    String classFullName = st.nextToken().trim() + "." + protocol + "." + className;
		    
	
		    try {
		        if(verbose){
					System.err.println("============ FileSystem loadFileObjectClass(String) : " + fullPath);
					System.err.println("fullPath : " + fullPath);
					System.err.println("className: " + classFullName);
		        }
		        
		        clazz = Class.forName(classFullName);
				isComplete = true;	
			}
		    catch (Exception e) {
		        // Class.forName 에서는 RuntimeException 나오는 부분이 없기때문에
		        // Exception 일 경우 Class 를 못찾는 경우.
		        // Class.forName 복수개일 경우를 대비해서 예외 처리를 해줌.
		        
		        String localFileObject = "com.tf.io.custom.provider.local.LocalFileObject";
			    if(verbose){
					System.err.println("================ Error in FileSystem loadFileObjectClass(String)");
					e.printStackTrace();
					System.err.println("================ Class not found. try localFileObject");
					System.err.println("find path = " + localFileObject);
				}			    		        
		        
		        try {
					clazz = Class.forName(localFileObject);
		        }
		        catch (Throwable et) {
		            if(verbose) {
						System.err.println("\ubb50\ub0d0\u3150.. \uc65c \uc548\ucc3e\uc544 \uc9c0\ub294\uac70\ub0d0 -_-;; \uc65c \ud074\ub798\uc2a4\uc5d0 \ubb38\uc81c\uac00 \uc788\ub0d0 -_- \uc81d\uc77c -_-;");
						et.printStackTrace();		        		        
		            }
		        }
			}
	    }
		
		// clazz stays null only when the provider lookup and the LocalFileObject lookup both
		// failed in every package tried.
		if(clazz == null) {
		    if(verbose)
		        System.err.println("============ Class Not Found in FileSystem loadFileObjectClass(String) : " + fullPath);
		    throw new ClassNotFoundException();
		}
		else {
			if(verbose) 
				System.err.println("[FileSystem].loadFileObjectClass(fullPath) : " + clazz);
			// The cached class is reused for every later path that resolves to the same protocol,
			// alias protocols included.
			fileObjectClasses.put(protocol, clazz);
			return clazz;
		}
	}

	/**
	 * Same package search as loadFileObjectClass, but for "...RootFileObject" names and with no
	 * LocalFileObject fallback; if no package holds the class, ClassNotFoundException is thrown.
	 */
	private static Class loadRootFileObjectClass(String fullPath) throws ClassNotFoundException, IllegalAccessException {
	    String protocol = resolveProtocol(fullPath);
		Class confClass = null;
		
		if (protocol == null || protocol.length() < 1) {
		    throw new IllegalArgumentException("invalid protocol " + protocol);
		}
		
		
		
		if( (confClass = (Class) rootFileObjectClasses.get(protocol)) != null ) {
			return confClass;
		}      
		
		String packageName = System.getProperty("tfo.protocol.custom.pkgs");
		if (packageName == null) {
		    packageName = "";
		} else {
		    packageName += "|";
		}
		packageName += "com.tf.io.custom.provider";


		String className = protocol.toUpperCase().substring(0,1);
		if (protocol.length() > 1) {
		    className += protocol.substring(1);
			// The "Root" suffix is added only inside this branch, so a one-character protocol such
			// as "x" gives "XFileObject".
			className = className + "Root";  // FileObject 를 상속받은 최상위 Root 객체
		}
		className += "FileObject";

		Class clazz = null;
		StringTokenizer st = new StringTokenizer(packageName, "|");
		// Stops at the first package that holds the class.
		while (clazz == null && st.hasMoreTokens()) {  
		    String classFullName = st.nextToken().trim() + "." + protocol + "." + className;
		    try {
		        if(verbose){
					System.err.println("================ FileSystem loadRootFileObjectClass(String)");
					System.err.println("fullPath : " + fullPath);
					System.err.println("className: " + classFullName);
		        }
		        		        
		        clazz = Class.forName(classFullName);
			}
		    catch (Exception e) {
		        if(verbose){
					System.err.println("================ Error in FileSystem loadRootFileObjectClass(String) - Execption");
					e.printStackTrace();
		        }
	    	}
		    catch (Throwable e) {
		        if(verbose){
					System.err.println("================ Error in FileSystem loadRootFileObjectClass(String) - Throwable");
					e.printStackTrace();
		        }
	    	}
		}
		
		if(clazz == null) {
		    if(verbose)
		        System.err.println("============ Class Not Found in FileSystem loadRootFileObjectClass(String) : " + fullPath);
		    throw new ClassNotFoundException();
		}
		else {
			if(verbose) 
				System.err.println("[FileSystem].loadRootFileObjectClass(fullPath) : " + clazz);
			rootFileObjectClasses.put(protocol, clazz);
			return clazz;
		}
	}


	public static boolean isAclAllowed(File f){
		return isAclAllowed(f.getAbsolutePath());
	}


	/**
	 * Sets a parent object on file, walking up the path recursively. Returns true when a parent is
	 * already set, file is a root, or the parent path ends in "://". Returns false for types other
	 * than CustomFileObject, paths without separators, and parents that are not existing
	 * directories.
	 */
	public static boolean resolveParents(FileObject file) {
	
		if(file == null) 
			return false;
	
		FileObject parent = file.getParentObject();
	
		if(parent != null) {
			return true;
		}
	
	
		if(file instanceof CustomRootFileObject)
			return true;
	
		if( (file instanceof CustomFileObject) == false)
			return false;
	
	
		CustomFileObject customFile = (CustomFileObject)file;
		
		String path = customFile.getAbsolutePath();
	
	
		int lastSeparatorIndex = -1;
	
		if(path.indexOf("/") > -1) {
			if(path.endsWith("/")) {
				path = path.substring(0, path.length() - 1);
				lastSeparatorIndex = path.lastIndexOf("/");
			}
			else
				lastSeparatorIndex = path.lastIndexOf("/");
		}
		else if(path.indexOf("\\") > -1) {   
			if(path.endsWith("\\")) {
				path = path.substring(0, path.length() - 1);
				lastSeparatorIndex = path.lastIndexOf("\\");
			}
			else
				lastSeparatorIndex = path.lastIndexOf("\\");
		}
		else
			return false;
	
	
		String parentPath = path.substring(0, lastSeparatorIndex+1);
	
		if(parentPath.endsWith("://")) {
			return true;
		}
		
		CustomFileSystemInfo fileSystemInfo = null;
	
	
		try {
			// The root view is uri + rootPath of the entry registered for parentPath, normalized
			// to end with "/".
			String strCompView = CustomFileSystemInfo.getUri(parentPath) + CustomFileSystemInfo.getRootPath(parentPath);
			
			if(!strCompView.endsWith("/")) 
				strCompView += "/";
	
			boolean isRoot = strCompView.equals(parentPath);
	
	
			if( !isRoot ) {	
				isRoot = strCompView.equals(fileSystemInfo + "/");
			}
	
			boolean isImportantDir = false;
	
			strCompView = parentPath;
			if(!strCompView.endsWith("/"))
				strCompView += "/";
	
			int level = strCompView.split("/").length;
	
			if(level == 3)
				isImportantDir = true;
	
	
			if(isRoot) {
				parent = resolveRootFile(parentPath);			
				customFile.setParentFileObject(parent);
				
				return true;
			}
			else if(isImportantDir) {
				parent = resolveRootFile(strCompView);			
				customFile.setParentFileObject(parent);
				
				return true;
			}
			else {
				// An ordinary parent is accepted if it exists as a directory. If it does not
				// exist, the path is retried without its trailing separator, and that result must
				// be an existing directory.
				parent = resolveFile(parentPath);
				
				if(parent.exists()) {
					if(parent.isDirectory()) {
						customFile.setParentFileObject(parent);
					}
					else {
						return false;
					}
				}
				else {
					parent = resolveFile(path.substring(0, lastSeparatorIndex));
					
					if(parent.isDirectory() == false) {
						return false;
					}
					else if(parent.exists() == false){
						return false;		
					}
	
					customFile.setParentFileObject(parent);
				}
	
				// Recursion stops once some ancestor returns true or fails a check.
				return resolveParents(parent);
			}
		} 
		catch (IOException e) {
			// An IOException during resolution prints its trace and yields false.
			e.printStackTrace();
		}
	
		return false;
	}


	/**
	 * Returns the drive type code that isAclAllowed switches on. When the Windows view and its
	 * native part are loaded, only the first two characters are queried and cached; otherwise the
	 * whole name is the cache key.
	 */
	public static int getDriveType(String fileName) {	
		int ret = 0;
		Integer cached = null;
		boolean modeUncElement = false; 
		boolean nativeLoaded = false;
		
		AbstractFileSystemView fileSystemView = AbstractFileSystemView.getDefault();
		boolean isWindowsView = fileSystemView instanceof WindowsFileSystemView;

		if(isWindowsView) {
			nativeLoaded = WindowsFileSystemView.isLoaded();
		}

		if(nativeLoaded && isWindowsView) {
			String driveStr = "";
			
			// "C:\\a" gives "C:", while a name of two characters or fewer leaves driveStr empty,
			// so "" is queried and cached.
			if(fileName.length() > 2)
				driveStr = fileName.substring(0, 2);
	
			// UNC 디바이스 기본명 처리 
			String parts[] = fileName.split("[/\\\\]");
			String devName = "/";
	
			if(parts.length > 0)
				devName = parts[parts.length - 1];
	
			String devStr = "";
	
			if(devName.length() > 2)
				devStr = devName.substring(0, 2);
	
			// UNC 디바이스 기본명 처리
			if(driveStr.equals("\\\\")) {
				modeUncElement = true;
				ret = 4; // remote drive
			}
			else if(devStr.equals("::")){
				modeUncElement = true;
				ret = 3; // fixed drive
			}
			
			if(!modeUncElement) {
				cached = (Integer)driveTypeCache.get(driveStr);
	
				if(cached != null) {
					ret = cached.intValue();
				    if(verbose)
				        System.err.println("cache :: isPassACLDrive : " + ret);
				}
				else {
					ret = fileSystemView.getDriveType(driveStr);
					// Once cached, the drive's type is not queried again for the rest of the run.
					driveTypeCache.put(driveStr, new Integer(ret));
	
				    if(verbose)
				        System.err.println("isPassACLDrive : " + fileName);
				}
			}
		}
		else {
			cached = (Integer)driveTypeCache.get(fileName);
	
			if(cached != null) {
				ret = cached.intValue();
			    if(verbose)
			        System.err.println("cache :: isPassACLDrive : " + fileName);
			}
			else {
				ret = fileSystemView.getDriveType(fileName);
				driveTypeCache.put(fileName, new Integer(ret));
	
			    if(verbose)
			        System.err.println("isPassACLDrive : " + fileName);
			}
		}
		
		return ret;
	}



	/**
	 * Decides from the drive type whether writing to the path passes. Unknown and unlisted types
	 * always pass; the other types consult the "save.*" permissions.
	 */
	public static boolean isAclAllowed(String fileName) {
	    boolean isPassACLDrive = false;
	
	    int driveType = getDriveType(fileName);
	
	    // ACL 값 2 : 금지, 1 : 허용
	    switch(driveType){
	    	case 3 : // fixed drive, falls through to the remote drive check
	     		if(verbose)
	     			System.err.println("DIRVERTYPE ========================== DRIVE_FIXED : " + fileName);
	
				// Fixed drives pass outright only on Windows, with the exemption enabled and an
				// exempt path; otherwise control falls into case 4 and "save.local" decides.
				if(PlatformUtil.isWindows() && PlatformUtil.isFixedDriveExemptionEnabled() &&
	    				HttpUtils.isExemptPath(fileName)){
		    		isPassACLDrive = true;
		    		break;
	    		}
	    	case 4 : // remote drive
	    		if(verbose)
	    			System.err.println("DIRVERTYPE ========================== DRIVE_REMOTE" + fileName);
	    		isPassACLDrive = true;
	    	
	    		if(aclManager.getPermission("save.local") == 2) {
	    			isPassACLDrive = false;
	    		}
	        	break;
	    	case 5 : // CD-ROM drive
	    		if(verbose)
	    			System.err.println("DIRVERTYPE ========================== DRIVE_CDROM" + fileName);
	    		isPassACLDrive = true;
	    		
	    		// For CD-ROM drives, "save.removable.cd" overrides the general removable setting
	    		// either way. Removable denied but cd 1 passes, and removable allowed but cd 2
	    		// fails.
	    		if(aclManager.getPermission("save.removable") == 2) {
	    			isPassACLDrive = false;
	    			if(aclManager.getPermission("save.removable.cd") == 1)
	    				isPassACLDrive = true;
	    		}
	    		else {
	        		isPassACLDrive = true;
	    	    	if(aclManager.getPermission("save.removable.cd") == 2) {
	    	    		isPassACLDrive = false;
	    	     	}
	    		}
	    		break;
	    	case 2 : // removable drive
	    		if(verbose)
	    			System.err.println("DIRVERTYPE ========================== DRIVE_REMOVALBE" + fileName);
	    		isPassACLDrive = true;
	    		if(aclManager.getPermission("save.removable") == 2)
	    			isPassACLDrive = false;
	    		break;
	    	case 0 : // unknown drive
	    		if(verbose)
	    			System.err.println("DIRVERTYPE ========================== DRIVE_UNKNOWN" + fileName);
	    		isPassACLDrive = true;
	    		break;
	    	default :
	    		if(verbose)
	    			System.err.println("DIRVERTYPE ========================== DEFAULT" + fileName);
	    		isPassACLDrive = true;
	    		break;
	    }
	
		return isPassACLDrive;
	}


	/**
	 * 함수 명  : isCustomProtocolsEnabled
	 * 설명      : 커스텀 프로토콜 on/off에 따라 boolean값으로 반환
	 * return    : 타입 - boolean 
	 *                    true  - On 
	 *                    false - Off
	 */

	public static boolean isCustomProtocolsEnabled() {
		return customProtocolsEnabled;
	}



	/**
	 * 함수이름 : isExistingPath 파라미터 : String
	 * path : 체크하고자 하는 파일의 path 기능 : 주어진 파일경로의 파일 또는 디렉토리가 존재하는지의 유무를 체크하는 함수. 반환값 : boolean true : 파일 접근 가능 false
	 * : 파일 접근 불가능
	 */
	public static boolean isExistingPath(String path) {
	  	// A path that exists on the local file system passes without consulting the registered
	  	// entries.
	  	if (new File(path).exists() == true)
	        return true;
	     
	  	return isShowFileDialog(path);
	  }

	/**
	 * 함수이름 : isShowFileDialog 파라미터 : String
	 * path : 체크하고자 하는 파일의 path 기능 : fileSystemInfos의 attribute 중 showFileDialog의 값을
	 * true/false 값으로 반환. 반환값 : boolean fileSystemInfos의 알맞는 attribute 필드가 반환됨
	 */
	public static boolean isShowFileDialog(String path) {
		Iterator tempKeys = fileSystemInfos.keySet().iterator();
		CustomFileSystemInfo fileSystemInfo;
	  	boolean isCompPath = false;
	  	while (tempKeys.hasNext()) {
	  		fileSystemInfo = (CustomFileSystemInfo) fileSystemInfos.get(tempKeys.next());
	  		// Matches against uri + rootPath; when several entries match, the last in key order
	  		// decides, and no match gives false.
	  		if ((path + "/").startsWith(fileSystemInfo.getUri()+ fileSystemInfo.getRootPath())) {
	  			isCompPath = fileSystemInfo.isShowFileDialog();
	  		}
	  	}
	  	return isCompPath;
	  }

}
