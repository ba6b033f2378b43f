package com.tf.io;

import java.net.MalformedURLException;

/**
 * An ParsedUrl represents a URI (Uniform Resource Identifier) scheme used to make a connection. 
 * <br>
 * <code>scheme://[userinfo@]host[:port][/path][?query][#frag]</code>
 */
final class ParsedUrl {
	/**
	 * Fields are final, so an instance never changes after construction.
	 */
	private final String	protocol;
	private final String	host;
	private final int		port;
	private final String	path;
	
	public ParsedUrl(String protocol, String host, int port, String path){
		this.protocol = protocol;
		this.host = host;
		this.port = port;
		this.path = path;
	}
	
	public ParsedUrl(String protocol, String host, int port){
		this.protocol = protocol;
		this.host = host;
		this.port = port;
		path = null;
	}

	public ParsedUrl(String protocol, String host){
		this.protocol = protocol;
		this.host = host;
		// A port of -1 means no port, and a null path means none was given.
		port = -1;
		path = null;
	}

	public ParsedUrl(String spec) throws MalformedURLException{
		spec = spec.trim();
		int specLength = spec.length();
		int pos = 0;
		
		// parse protocol(scheme)
		int nextColon;
		nextColon = spec.indexOf(':');
		if ( nextColon < 0 )
			throw new MalformedURLException("colon expected");
		protocol = spec.substring(pos, nextColon);
		pos = nextColon + 1;
		
		// host 
		String tempHost = null;
		int tempPort = -1; 
		boolean onlyFile = spec.regionMatches(pos, "//", 0, 2) == false;
		if ( onlyFile == false ) { 
			// It contains the host name and port.
			pos += 2; // skip '//'
			int end = spec.indexOf('/', pos); // if not found, it means 'spec' is like that "http://host.domain:port" 
			if ( end < 0 )
				end = specLength;
			
			String hostArg = spec.substring(pos, end);
			int hostColon = hostArg.indexOf(":");
			
			if ( hostColon > 0 ) {
				tempHost = hostArg.substring(0, hostColon);
				try {
					tempPort = Integer.parseInt(hostArg.substring(hostColon+1));
				} catch ( Throwable t ) {}	// port number이 숫자가 아닌경우는 무시.
			} else {
				tempHost = hostArg;
			}
			pos = end;

		}
		host = tempHost;
		port = tempPort;
		
		// parse filename
		String tempPath = (pos >= specLength) ? "" : spec.substring(pos+1, specLength);
		// 맨 마지막에 '/'가 붙어있을 경우는 제거한다.
		while( tempPath.endsWith("/") ) {
			tempPath = tempPath.substring(0, tempPath.length()-1);
		}
		path = tempPath;
	}

	/**
	 * This construct implements a protocol/scheme dependent parser of a String
	 * specification into a URI instance.
	 */
	public ParsedUrl(ParsedUrl context, String spec) throws MalformedURLException {
		spec = spec.trim();
		int specLength = spec.length();
		
		// parse protocol(scheme)
		protocol = context.protocol;
		host = context.host;
		port = context.port;
		String tempPath = context.path;

		// A spec with "://" after its first character is parsed on its own, but only its path is
		// used. Protocol, host and port stay those of context.
		if ( spec.indexOf("://") > 0 ) {
			// new ParsedUrl instance.
			ParsedUrl temp = new ParsedUrl(spec);
			tempPath = temp.path;
		} else if ( spec.startsWith("/") ) {
			// 초기 경로는 '/'를 제거한다.
			tempPath = spec.substring(1);
		} else {
			// parse path
			for ( int start = 0; start <= specLength; ) {
				// Relative segments are applied to the context path: "." and empty segments are
				// skipped, and ".." drops the last segment, leaving "" at the top. Context path
				// "a/b" with spec "../c/./d" gives "a/c/d". An empty spec leaves the path
				// unchanged. A relative spec needs a context with a non-null path.
				int end = spec.indexOf("/", start);
				if ( end < 0 )
					end = specLength;
				
				String token = spec.substring(start, end);
				if ( token.equals(".") || token.equals("") )	// 무시
					;
				else if ( token.equals("..") ) {
					int pos = tempPath.lastIndexOf("/");
					tempPath = (pos >= 0) ? tempPath.substring(0, pos) : "";
				} else if ( tempPath.equals("") )
					tempPath = token;
				else
					tempPath = tempPath + "/" + token;
				start = end + 1;
			}
		}
		path = tempPath;
	}

	public String getHost(){
		return host;
	}
	
	public String getPath(){
		return path;
	}
	
	public int getPort(){
		return port;
	}
	
	public String getProtocol(){
		return protocol;
	}
	
}
