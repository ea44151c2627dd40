/*
 * Carries out one fetch off the UI thread. The first run sends the init request, then a reg
 * request with platform properties goes out when the stored cache is fresh or no app id is known.
 * After that the caller's request is sent, and the requests queued by ApiClient are drained before
 * the client is marked idle.
 */
package unnamed;

final class FetchThread extends Thread {
       
    private ApiClient client;
    private final Request rq;
    private final Dialog dlg;

    FetchThread( ApiClient client, Request rq, Dialog dlg ) 
    {
        this.client = client;
        this.rq = rq;
        this.dlg = dlg;
    }

    public final void run() {
        
      if ( ApiClient.isEnabled() ) {
        ApiClient.pause( client, 400 );
          Request sysRq = ApiClient.newInitRequest( client );
        ResponseData tmp = ApiClient.sendRequest( client, sysRq );
        client.handleResponse( tmp, null );
      }

      // The reg step also runs on later threads whenever the app id is still unknown.
      if ( ( ApiClient.isEnabled() && CacheStore.getInstance().isFresh() ) || client.getAppId() == null ) {
          
        ApiClient.pause( client, 400 );          
             
        Request rqSys = client.newRequest( "reg", null );
            
        String[] arr = ApiClient.getPlatformKeys();
        WidgetKey[] kv = CacheEntry.readProperties( arr );		   

        rqSys.headers = kv;
          
        ResponseData tmp = ApiClient.sendRequest( client, rqSys );
        client.handleResponse( tmp, null );
      }

        // From here on, every thread skips the init step.
        ApiClient.setEnabled( false );

        //Actual request!
        ResponseData tmp = ApiClient.sendRequest( client, rq );  
        // The dialog closes after the main request, before the queued ones are sent.
        if ( dlg != null )
            dlg.dismiss();

        client.handleResponse( tmp, rq );

        //Clear the fetch queue
        while ( ApiClient.getFetchQueue().size() > 0 ) {

            Request fwd = (Request)ApiClient.getFetchQueue().elementAt( 0);     
            ApiClient.getFetchQueue().removeElementAt( 0 );

            tmp = ApiClient.sendRequest( client, fwd );        
            client.handleResponse( tmp, fwd );
            System.err.println( "*** Calling within the fetchQueue ****" );
        }

        ApiClient.clearBusy(client, false );
    }
}
