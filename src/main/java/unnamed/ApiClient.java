/*
 * Sends requests to a server on a background thread and routes each answer either to a per-request
 * callback or to the shared view listener. Callers build a Request with newRequest, then
 * fetchWithDialog or fetchWithCallback hand it to startFetch, which runs one FetchThread at a time
 * and queues the rest for that thread to drain. Each send goes through doRequest, which resolves
 * the route, checks a small static response cache, refreshes the app-id and session headers and
 * calls Http.fetch. handleResponse then stores any app id, session id, routes and httparg flag it
 * finds. The session id and app id live in CacheStore, so they outlast a single request.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class ApiClient {

    /**
     * Starts true and is switched off by setEnabled after the first FetchThread pass. While true,
     * each thread first sends the init request; once false, doRequest may move the headers into a
     * signed httparg parameter.
     */
    private static boolean ENABLED = true;

    /**
     * Set when the server confirms httparg, through a response cookie or header whose value
     * matches appVersion or through a result.httparg of 1. Once set, headers go out as plain HTTP
     * headers again.
     */
    private static boolean HTTP_ARG_SET = false;
    
    /**
     * System property names that FetchThread passes to CacheEntry.readProperties to build the
     * headers of the reg request.
     */
    private static final String[] PLATFORM_KEYS = new String[] {
 "microedition.configuration", 
 "microedition.platform", 
 "microedition.profiles", 
 "microedition.jtwi.version",
 "device.model", 
 "microedition.locale", 
 "microedition.encoding" };
    
    /**
     * Requests made while a fetch was running; the running FetchThread sends them in arrival order
     * before clearing the busy flag.
     */
    private static Vector rqFetches = new Vector(); //request queue
    private String appId = null; 
    /**
     * True from the moment startFetch launches a FetchThread until that thread calls clearBusy; it
     * decides whether a new request starts a thread or joins the queue.
     */
    private boolean fetching = false;   
    private String baseUrl = null;
    private ViewListener listener = null;
    private String appName = null;
    private String appVersion = null;
    
    /**
     * Maps a request prefix to the base URL for requests starting with it; addRoutes seeds entries
     * with baseUrl, and a control response may replace the values.
     */
    private Hashtable reqRoutes = new Hashtable();
    
    //response cache, holds at most 10 entries
    private static Vector hcRspCache = new Vector();
    
    //  SINGLETON PATTERN
    private static ApiClient instance = null;
    private ApiClient() {}
    /**
     * Returns null until init has run.
     */
    public static ApiClient getInstance() { return instance; }    
    /**
     * Only the first call creates the instance and stores baseUrl and listener; later calls return
     * the same instance and ignore their arguments.
     */
    public static ApiClient init( String baseUrl, ViewListener listener ) {        
        if ( instance == null ) {
            instance = new ApiClient();
            instance.baseUrl = baseUrl;
            instance.listener = listener;
        }
        return instance;
    }    
    /**
     * The headers carry the current app id and ask for gzip, and they add a sessionid cookie only
     * when CacheStore already holds a session id.
     */
    public final Request newRequest( String requestType, String processor ) {
        
        Request req = new Request( this );
        req.url = requestType;  //cmd (server)
        req.path = processor;   //note: (server)
        
        String sid = null;
        if ( ( sid = CacheStore.getInstance().getText( "sessionid" ) ) != null ) {    
            //Session is set so re-use it       
            req.headers = new WidgetKey[] { 
                    new WidgetKey( "brv-appid", getAppId() ),
                    new WidgetKey( "Accept-Encoding", "gzip" ),
                    new WidgetKey( "Cookie", "sessionid=" + sid )
            };
        } else {
            req.headers = new WidgetKey[] { 
                    new WidgetKey( "brv-appid", getAppId() ),
                    new WidgetKey( "Accept-Encoding", "gzip" )
            };
        }
        
        return req;
    }
    
    /**
     * Brings a request up to date just before sending. The app-id header is rewritten with the
     * current id, and when a session id is stored any Cookie header is replaced by sessionid=<id>,
     * or one is appended if none exists. A request with no headers is left untouched, so it never
     * gains the cookie.
     */
    private void refreshHeaders( Request cr ) {
        
        if ( cr == null || cr.headers == null || cr.headers.length == 0 )
            return;
        
        Object sid = null;
        sid = CacheStore.getInstance().getText( "sessionid" );
            
        boolean addSID = true;
        for ( int i = 0; i < cr.headers.length; i++ ) {
            WidgetKey hdr = cr.headers[ i ];
            if ( hdr.getKey().equalsIgnoreCase( "brv-appid" ) ) {
                cr.headers[ i ] = new WidgetKey( "brv-appid", getAppId() );
            }
            
            if ( sid != null && hdr.getKey().equalsIgnoreCase( "Cookie" ) ) {
                cr.headers[ i ] = new WidgetKey( "Cookie", "sessionid=" + (String)sid );
                addSID = false;
            }                  
        }

        //Incase the SID has been found since the last request - then it needs to be added
        if ( sid != null && addSID ) {
            // growArray leaves one null slot at the end, which the cookie fills.
            WidgetKey[] temp =  growArray( cr.headers, 1 ); 
            temp[ temp.length -1 ] =  new WidgetKey( "Cookie", "sessionid=" + (String)sid );
            cr.headers = temp;
        }           
    }
    
    /**
     * Shows a modal wait dialog with a spinner and the message, then starts the fetch; the running
     * FetchThread dismisses the dialog once the main request returns.
     */
    public final void fetchWithDialog( Request req, String msg ) {
        
        System.err.println( "Fetch called:" + msg );
        
        final int space = 6; //space between
        
        final Dialog dlg = new Dialog();    
        dlg.getStyle().setBorder( Border.ofRoundRectColor( space, space, 0xE3EF5A ) );    
        dlg.setBackground( Palette.color( 0, true, 400 ) );         
        dlg.setForeground( Palette.color( 1, false, 400 ) );
        
        try { 
            // A missing or unreadable image only drops the spinner; the dialog still shows the
            // label.
            dlg.add( new RotatingSprite( Bitmap.load( "/wait.png" ) ) );
        } catch ( Exception e ) {}
         
        // Null becomes the default text, and longer messages are cut to their first 15 chars, so a
        // 20-char message keeps chars 0 to 14.
        String fmsg = msg == null? "Please Wait..." : msg.length() > 15 ? msg.substring( 0, 15 ) : msg;            
        Label label = new Label( fmsg );
        label.getStyle().setWidthPercent( 100 );
        
        dlg.add( label );
        
        int dw = Animator.getInstance().getWidth();
        // Margin that centres the content: a 240-px screen, a 32-px spinner and a 100-px label
        // give (240 - 132) / 2 = 54. Without the spinner, the first and last child are the same
        // label.
        int space2 = ( dw - ( dlg.getFirstChild().getWidth() + dlg.getLastChild().getWidth() ) ) / 2;
                
        dlg.show( space2, space2, 20, 20, true,false );   
        startFetch( req,dlg );
    }
      
    /**
     * The callback receives the response, or null when the request fails, instead of the view
     * listener opening a view.
     */
    public final void fetchWithCallback( Request req, Callback l ) {
        req.listener = l;
        startFetch( req,null );
    }
    
    /**
     * Only one FetchThread runs at a time. A request made while one is busy is queued and its
     * dialog closed at once, since the running thread sends it later.
     */
    private void startFetch( Request req, Dialog dlg ) {        
        if ( !fetching ) {
            fetching = true;
            FetchThread go = new FetchThread( this, req, dlg );
            go.start();
        } else {
            rqFetches.addElement( req );
            if ( dlg != null ) //the queue is fetched under the running fetch's dialog
                dlg.dismiss();
        }
    }
    
    /**
     * Replaces every occurrence of substr, scanning left to right without overlap: replaceAll("a b
     * c", " ", "%20") gives "a%20b%20c". A null str gives an empty string.
     */
    private static String replaceAll(String str, String substr, String with) {
        int start = 0;
        String newStr = "";
        while(str!=null && start >= 0 && start < str.length()) {
            int index = str.indexOf(substr, start);
            if (index >= 0) {
                newStr += str.substring(start, index);
                newStr += with;
                start = index + substr.length();
            } else {
                newStr += str.substring(start, str.length());
                start =  -1;
            }
        }
        return newStr;
    }
    
    /**
     * Returns the response body, or null on a non-200 status, a transport error or any exception.
     * A cached response for the same url, path and params is returned without touching the
     * network.
     */
    private ResponseData doRequest( Request r ) {
        
        if ( r == null ) {
            return null;
        }
        
        //path (note:) url (cmd)
        try {           
            String plink = r.url == null ? "" : r.url;
            String pnote = r.path == null ? "" : r.path;

            final String httpChars = " ";
            final String httpString = "%20";
            
            // Spaces become %20 before encoding; if the encoder then turns that % into %25, the
            // resulting %2520 is folded back to %20 on the next line.
            pnote = replaceAll( pnote, httpChars, httpString );  // Non safe char
            
            String link = plink + replaceAll( Http.encode( pnote ), "%2520", httpString );
            
            System.err.println( "HTTP request:" + link );
            
           // Prefixes the link with the base URL of the first route whose key matches its start.
           String uri = resolveRoute( baseUrl, link );
                      
            //Cache hit?  
            CacheEntry cached;
            // The cache key is url + path + serialized params, the same tag handleResponse stores
            // under. It is built before refreshHeaders, so headers play no part in it.
            if (( cached = findCached( r.url + r.path + serializeHeaders( r.params ) ) ) != null )        
                return cached.response;
              
            refreshHeaders( r );
            FetchResult tmp = null;
           
            //the headers travel as a signed httparg parameter
            if ( ( !ENABLED && !HTTP_ARG_SET ) 
                    && ( r.headers != null && r.headers.length > 0 ) ) {
              // In this branch the headers are not sent as HTTP headers at all: they are
              // serialized as key:value pairs, signed and added as one extra parameter.
              WidgetKey[] arr =  growArray( r.params, 1 );
              String buffer = serializeHeaders( r.headers );          
              System.err.println( "HTTP Args => " + buffer );
              arr[ arr.length -1 ] =  new WidgetKey( "httparg", Signer.sign( "salt", buffer ) );
              tmp = Http.fetch( uri, arr, null, null );          
            } else {
              tmp = Http.fetch( uri, r.params, r.headers, null );
            }
            
            // Any transport error or status other than 200 shows an error dialog and yields null,
            // which handleResponse passes on to the callback.
            if ( tmp.getError() != null || tmp.getStatus() != 200 ) {
                Dialog.show( "Error","Error connecting to service - please try again", "OK", null );  
                return null;
            }
            
            ResponseData res =  tmp.getBody();                
            // Response headers are scanned for a new session id or an httparg confirmation before
            // the body is handed back.
            handleCookies(tmp.getHeaders());        
            return res;

        } catch ( Exception e ) {
            System.err.println( "HTTP exception:" + e.toString() );
        }

        return null;
    }

    /**
     * Returns a copy of vals one slot longer, with the new last slot null; a null vals gives a
     * one-element array.
     */
    private static WidgetKey[] growArray( WidgetKey[] vals, int size ) {
      WidgetKey[] ret = new WidgetKey[( vals != null ? vals.length : 0 ) + 1];
      for ( int i = 0; vals != null && i < vals.length; i++ ) {
        ret[ i ] = vals[ i ];
      }

      return ret;
    }

    /**
     * Joins non-null entries as key:value separated by semicolons, so (app, x) and (ver, 1) become
     * app:x;ver:1. A null or empty array gives an empty string.
     */
    private static String serializeHeaders( WidgetKey[] params ) {
        String ret = "";
        for ( int i = 0; params != null && i < params.length; i++ ) {
            WidgetKey wk = params[ i ];
            if ( wk != null )
                ret += ( i > 0 ? ";" : "" ) + wk.getKey() + ":" + wk.getValue();
        }

        return ret;
    }
 
    /**
     * Picks the session id and the httparg marker out of the response headers.
     * @param cookies
     */
    private void handleCookies( WidgetKey[] cookies ) {
 
        // A set-cookie value is split on ; and each part on =, and the first sessionid part or
        // matching httparg part ends the scan of that header. Bare sessionid and httparg headers
        // are honoured too. An httparg value must equal appVersion, ignoring case.
        for ( int i = 0; i < cookies.length; i++ ) {
            
            if ( cookies[ i ].getKey().equalsIgnoreCase( "set-cookie" ) ) {
                String[] mods = TextUtil.split( cookies[ i ].getValue(),";" );
                for ( int k = 0; k < mods.length; k++ ) {
                    
                    String[] arg = TextUtil.split( mods[ k ],"=" );                        
                    if ( arg.length  == 2 && arg[ 0 ].equalsIgnoreCase( "sessionid" ) ) {
                        System.err.println( "Setting session [cookie]" );
                        CacheStore.getInstance().putText( "sessionid", arg[ 1 ] );
                        break;
                    } 
                    
                    if ( arg.length  == 2 
                            && arg[ 0 ].equalsIgnoreCase( "httparg" ) 
                            && arg[ 1 ].equalsIgnoreCase( appVersion ) ) {                        
                        System.err.println( "Got [cookie] httparg -- setting httparg" );
                        HTTP_ARG_SET = true;
                        break;
                    }
                }
            }
        
            if ( cookies[ i ].getKey().equalsIgnoreCase( "httparg" ) && cookies[ i ].getValue().equalsIgnoreCase( appVersion ) ) {
                System.err.println( "Got cookie httparg:" + cookies[ i ].getValue() );
                HTTP_ARG_SET = true;
            }
 
            if ( cookies[ i ].getKey().equalsIgnoreCase( "sessionid" ) ) {
                System.err.println( "Setting session" );
                CacheStore.getInstance().putText( "sessionid", cookies[ i ].getValue() );      
            }
       }
    }
 
    /**
     * Three parameters describing the client: app name, version and free memory in bytes, with mem
     * 0 when the runtime can't report it.
     */
    private WidgetKey[] buildSystemHeaders(){

      WidgetKey[] ret = new WidgetKey[ 3 ];      
      long mem = 0; //sys req
      
      try {
        Runtime rt = Runtime.getRuntime();
        mem = rt.freeMemory();
      } catch( Exception e ) {
        //No runtime support
      }
      
      ret[ 0 ] = new WidgetKey( "app", appName );
      ret[ 1 ] = new WidgetKey( "ver", appVersion );
      ret[ 2 ] = new WidgetKey( "mem", Long.toString( mem ) );
      return ret;
    }    
    
    /**
     * Upgrade check sent to admin/upgrade, carrying the app name, version and free memory as
     * parameters.
     */
    public final Request newUpgradeRequest() {
      Request req = newRequest( "admin/upgrade", null );
      req.params = buildSystemHeaders();
      return req;
    }
    
    /**
     * A view of none marks a control reply: known routes are updated from result.route.<key>, the
     * httparg flag from result.httparg, and the listener is notified. Any other view stores a new
     * session id, caches the response when its cache field is non-blank, then goes to the
     * request's callback if it has one, or else the listener opens the view. Each lookup sits in
     * its own try, so one missing field does not stop the rest.
     */
    public final void handleResponse( ResponseData tmp, Request req ) {

        if ( tmp == null ) {
            if ( req != null && req.listener != null )
                req.listener.onEvent( null ); //no answer: the caller stops waiting
            return;
        }

        try {
            String view = tmp.getString( "view" );
            
            System.err.println( "View returned is:" + view );            
            try {
                String appid = tmp.getString( "result.appid" );      
                // A blank app id is ignored, so a stored id is not overwritten.
                if ( appid.trim().length() > 0 ) {
                    System.err.println( "app id:" + appid );
                    CacheStore.getInstance().putValue( "appid", appid );    
                    this.appId = appid;
                }
            } catch ( Exception e ) {
            }
            
            if( view.equalsIgnoreCase( "none" ) ) {

                Enumeration en = reqRoutes.keys();
                try {
                    while ( en.hasMoreElements() ) {
                        String key = (String)en.nextElement();
                        // Only keys already registered through addRoutes are looked up, so a
                        // response cannot add new prefixes here.
                        String val = tmp.getString( "result.route." + key );
                          System.err.println( "Result:" + key + " =>" + val );
                          if ( key != null && val != null )
                            reqRoutes.put( key, val );
                    }      
                } catch ( Exception e )  {
                }
                                
                try {
                  String hashkey = tmp.getString( "result.httparg" );      
                  // Only the value 1 sets the flag and any other number clears it; a missing or
                  // non-numeric value throws and leaves the flag as it was.
                  HTTP_ARG_SET = Integer.parseInt( hashkey ) == 1;
                  System.err.println( "Setting bool httparg:" + HTTP_ARG_SET );
                  
                } catch ( Exception e ) {                  
                }
                
                listener.applyNotifyParams( tmp );
              
            } else {

                try {
                    String sid;
                    if ( ( sid = tmp.getString( "sessionid" ) ).length() > 0 ) {
                        CacheStore.getInstance().putText( "sessionid", sid );
                        System.err.println( "Session set" );
                    }     
                } catch
                    ( Exception e ) {
                }
                
                if ( req != null ) {
                    try {
	                    String cached = tmp.getString( "cache" );
	                	if ( cached != null && cached.trim().length() > 0 && req.url != null ) {
                            // Same tag shape as the lookup in doRequest, so a later identical
                            // request is served from the cache.
                            String tag = req.url + req.path + serializeHeaders( req.params );
                            addToCache( tag, tmp );
	                    }
                    } catch ( Exception e ) {
                    }
                
                    if ( req.listener != null ) {       
                        req.listener.onEvent( tmp );
                        return;
                    }
                }
                // Reached when there is no request, as for the init and reg calls, or when the
                // request has no callback.
                listener.openView( view, tmp );
            }
            
        } catch ( Exception e ) {
        }

    }

    /**
     * Loads the app id from CacheStore on first use and keeps it; while the stored value is null
     * it is looked up again on each call.
     */
    public final String getAppId() {
        if ( appId == null )
            appId = CacheStore.getInstance().getValue( "appid" );
        return appId;
    }
    
    /**
     * Returns the shared array itself, so a caller that changes it changes later reg requests.
     */
    public static String[] getPlatformKeys(){
          return PLATFORM_KEYS;
    }
    
   public final void setAppInfo( String name, String version ) {
      this.appName = name;
      this.appVersion = version;
    }
    
    /**
     * Registers request prefixes that resolve to baseUrl until a response replaces them; a
     * repeated prefix just overwrites its entry.
     */
    public final void addRoutes( String[] reqs ) {
        if ( reqs == null )
            return;
        for ( int i = 0; i < reqs.length; i++ ) {
            reqRoutes.put( reqs[ i ], baseUrl );
        }
    }
    
    /**
     * Returns the base for req followed by req. Keys are compared case-insensitively with the
     * start of req, so key admin matches admin/init. The first match in the Hashtable's
     * enumeration order wins; with no match, baseUrl is used.
     */
    private String resolveRoute( String baseUrl, String req ) {
    
        if ( req == null ) {
            return baseUrl;
        }
        
        String ret = baseUrl;

        for ( Enumeration en = reqRoutes.keys(); en.hasMoreElements(); ) {
	       String key;
	       if ( ( key = (String)en.nextElement() ).regionMatches( true, 0, req, 0, key.length() ) ) {
	            ret = ( String )reqRoutes.get( key );
	            break;
	       } 
        }

        System.err.println( "Request:" + ret + req );
        return ret + req;
    }
    
    public final ViewListener getListener() {
        return listener;
    }

    public final void setListener( ViewListener listener ) {
        this.listener = listener;
    }

    /**
     * Looks up a cached response by its request tag.
     * @param tag
     * @return the cached entry, or null
     */
    private static CacheEntry findCached( String tag ) {
        
        if ( tag == null )
            return null;
        
        // Linear scan comparing tags without regard to case; with duplicate tags the oldest entry
        // is returned.
        for ( int i = 0; i < hcRspCache.size(); i++ ) {
            CacheEntry hc = ( CacheEntry )hcRspCache.elementAt( i );
            if ( hc != null && tag.equalsIgnoreCase( hc.tag ) ) {
                System.err.println( " [GET cache] " +  tag );
                return hc;
            }
        }
        return null;
    }

    /**
     * Appends the entry and drops the oldest once there are more than 10, so the shared cache
     * keeps the 10 latest responses. Tags are not deduplicated.
     */
    private void addToCache( String req,  ResponseData rsp ) {      
        if ( req == null || rsp == null )
            return;    
            
        System.err.println( " [SET cache] " +  req );
        hcRspCache.addElement( new CacheEntry( this, req, rsp ) );
      
        if ( hcRspCache.size() > 10 )
            hcRspCache.removeElementAt( 0 );
    }

    static boolean isEnabled() {
        return ENABLED;
    }

    // always sleeps 400 ms, the given time is not used
    static void pause( ApiClient client, int millis ) {
        int delay = 400;
        try {
            Thread.sleep( delay );
            return;
        } catch ( InterruptedException e ) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Builds the admin/init request: the system parameters plus one httparg parameter holding the
     * signed list of routes and the app id, and a single Cookie header httparg=<appVersion>. With
     * two routes the signed list has three entries: brv-route-a, brv-route-b and brv-appid.
     */
    static Request newInitRequest( ApiClient client ) {
        Request req = client.newRequest( "admin/init", null );
        req.params = growArray( client.buildSystemHeaders(), 1 );

        // routes and app id, signed into the last parameter
        WidgetKey[] routes = new WidgetKey[ client.reqRoutes.size() + 1 ];
        int i = 0;
        Enumeration en = client.reqRoutes.keys();
        while ( en.hasMoreElements() && i < routes.length ) {
            String key = (String)en.nextElement();
            routes[ i++ ] = new WidgetKey( "brv-route-" + key, (String)client.reqRoutes.get( key ) );
        }
        // The extra slot holds the app id, after all routes.
        routes[ i ] = new WidgetKey( "brv-appid", client.getAppId() );
        req.params[ req.params.length - 1 ] = new WidgetKey( "httparg", Signer.sign( "salt", serializeHeaders( routes ) ) );

        WidgetKey[] headers = new WidgetKey[ 1 ];
        // This replaces the headers built by newRequest, so the init call carries no app-id
        // header; refreshHeaders swaps this cookie for the session cookie once a session id is
        // stored.
        headers[ 0 ] = new WidgetKey( "Cookie", "httparg=" + client.appVersion );
        req.headers = headers;
        return req;
    }

    static ResponseData sendRequest( ApiClient client, Request req ) {
        return client.doRequest( req );
    }

    // always switches off, the flag is not used
    static void setEnabled( boolean enabled ) {
        ENABLED = false;
    }

    /**
     * The queue is static and shared by every client.
     */
    static Vector getFetchQueue() {
        return rqFetches;
    }

    // always marks the client as idle, the flag is not used
    static void clearBusy( ApiClient client, boolean busy ) {
        client.fetching = false;
    }
}
