package org.fendatix.griddles;

/**
 * Splits a file URL such as gsiftp://host/path or file:///path into protocol, host and path.
 * A plain path with no "://" is a local file. A null host means this machine.
 */
public class URLParts{

   private String protocol = "file";
   private String host = null;
   private String path;

   public URLParts(String url){
     int idx = url.indexOf("://");
     if(idx < 0){
       path = url;
       return;
     }
     protocol = url.substring(0, idx);
     String rest = url.substring(idx + 3);
     int slash = rest.indexOf('/');
     if(slash < 0){
       slash = rest.length();
     }
     if(slash > 0){
       host = rest.substring(0, slash);
     }
     path = rest.substring(slash);
   }

   public String getProtocol(){
     return protocol;
   }

   public String getHost(){
     return host;
   }

   public String getPath(){
     return path;
   }
}
