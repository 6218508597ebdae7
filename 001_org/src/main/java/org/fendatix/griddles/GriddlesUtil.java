/*
 * Generates XML workflow scripts and runs local commands for a job-staging tool. The four
 * createXMLFile overloads build a DOM rooted at a "project" element that pulls in "cogkit.xml",
 * declares named host resources with "set" elements, and then lists task:execute and task:transfer
 * steps. Each overload serializes its script to file_prefix + "_xml.xml". The largest overload
 * first calls createFile to write staging files under ~/.griddles/, then builds steps to upload
 * inputs, run the command, fetch outputs and clean up. The remaining helpers run a process and
 * capture its output, read KEY=VALUE environment listings, read a file's text, and add jar files
 * and directories to the static classPath.
 */
package org.fendatix.griddles;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Apart from the static classPath, instances keep no fields. Every other method works only on its
 * arguments and locals, so one instance can be reused across calls.
 */
public class GriddlesUtil{

   /**
    * Classpath string that putJarFileInClassPath and visitAllDirsAndFiles append to. It is static,
    * so it is shared by all instances and keeps growing across calls, because nothing here resets
    * it.
    */
   public static String classPath;
	
   /**
    * Runs command and copies its stdout and stderr either to file_prefix + "_out" and file_prefix
    * + "_err", or to System.out when file_prefix is null. It busy-polls the streams and the exit
    * status until the process ends. It returns true only when the exit value is 0; a start
    * failure, a file-open failure or any non-zero exit gives false.
    */
   public boolean executeCommand(String command, String file_prefix){
     
			Process process = null;
			PrintWriter pwr_err = null;
			PrintWriter pwr_out = null;
            try{
			  // Runtime.exec(String) splits the command on whitespace, so quotes do not group an
			  // argument that contains spaces. The two output files are opened with append set to
			  // false, so earlier contents are truncated.
			  process = Runtime.getRuntime().exec(command);	
			  if(file_prefix != null){
			    pwr_err    = new PrintWriter
                (new BufferedWriter(new FileWriter(new File(file_prefix+"_err"), false)));
		        pwr_out    = new PrintWriter
                (new BufferedWriter(new FileWriter(new File(file_prefix+"_out"), false)));   
			  }
            }catch(IOException e){
                // process is still null when exec itself failed. If exec succeeded but opening an
                // output file failed, the started process is destroyed before returning false.
                System.out.println(e.toString());
                if(process != null){
                  process.destroy();
                }
				return false;
            }
          
            InputStream inputStream = process.getInputStream();
            BufferedInputStream bufferedInputStream
                 = new BufferedInputStream(inputStream);
          
            InputStream errorStream = process.getErrorStream();
            BufferedInputStream bufferedErrorStream
                = new BufferedInputStream(errorStream);

		    // -999 is a sentinel that stands until process.exitValue() succeeds. Only an exit
		    // value of exactly 0 yields true.
		    int exitValue = -999;
            boolean ok = false;            
			// The loop spins without sleeping. Each pass drains whatever bytes are available right
			// now, then checks whether the process has exited.
			while(ok == false){
				try{
                  // available() does not block, so these loops copy only bytes already buffered.
                  // Stdout is emptied before stderr on each round, so the two streams interleave
                  // only at round boundaries when they share System.out.
                  while(bufferedInputStream.available() > 0 
                    || bufferedErrorStream.available() > 0){
                    while(bufferedInputStream.available() > 0){
                      if(file_prefix != null){
					    // Each byte is cast straight to char, so multi-byte characters come out as
					    // separate single-byte chars instead of being decoded.
					    pwr_out.print((char)bufferedInputStream.read());
					  }else{
                        System.out.print((char)bufferedInputStream.read());
					  }
                    }
                    while(bufferedErrorStream.available() > 0){
                      if(file_prefix != null){
					    pwr_err.print((char)bufferedErrorStream.read());
					  }else{
                        System.out.print((char)bufferedErrorStream.read());
					  }
                    }
                  }                 
				}catch(IOException e){
					System.out.println("Couldn't read response");
                    // After a read failure the process is destroyed, and the loop keeps polling
                    // until exitValue() reports that it has ended.
                    process.destroy();
				}

				try{
					// exitValue() throws IllegalThreadStateException while the process is still
					// running. The catch below swallows it, so the loop only ends once an exit
					// value is known.
					exitValue = process.exitValue();
					System.out.println("Process exit value= "+ exitValue);
					
					ok = true;
				}catch(IllegalThreadStateException e){
					// process still running; keep polling
				}								
			}
           
            // A non-zero exit is reported on stdout, but the method still goes on to drain the
            // streams and close the files.
            if(ok == true){
                if(exitValue!= 0){
                    System.out.println("Exit code " + exitValue + " while performing command " 
					+ command);
                }else{
					System.out.println("Terminated without any errors");               					
                }
            }else{
				process.destroy();
            }
            
            // Output written between the last poll and the process exit would otherwise be lost,
            // so both streams are drained once more here.
            try{
              while(bufferedInputStream.available() > 0){
                if(file_prefix != null){
					pwr_out.print((char)bufferedInputStream.read());
				}else{
                   System.out.print((char)bufferedInputStream.read());
				}
              }
               
              while(bufferedErrorStream.available() > 0){
                if(file_prefix != null){
				  pwr_err.print((char)bufferedErrorStream.read());
				}else{
                  System.out.print((char)bufferedErrorStream.read());
				}
              }
            
                
            }catch(IOException e){
                System.out.println("Couldn't read response");
                process.destroy();
            }
			
            
            // The writers exist only when file_prefix was given. Flushing and closing them is what
            // makes the buffered output actually reach the _out and _err files.
            if(file_prefix != null){
			  pwr_out.flush();
		   	  pwr_out.close();
		   	  pwr_err.flush();
		   	  pwr_err.close();
			}

            process.destroy();
			if(exitValue == 0){
				return true;
			}							

   return false; 

   }

   /**
    * Writes configData to the path home + fname and returns fname, not the full path. It returns
    * null when configData is empty, when writing throws IOException, or when the file is absent
    * afterwards. home must end with a separator because the two strings are joined directly.
    */
   public String createFile(String configData, String home, String fname){
   
    // A null configData throws NullPointerException here, because this method does not catch it.
    if(configData.length() > 0){
      try{
      File file      = new File(home+fname);
      FileWriter out = new FileWriter(file);       
      out.write(configData);
      out.close();
      if(file.exists() == false){return null;}
      }catch(IOException io){
      return null;
      }
    }else{
     return null;
    }

    // Callers get back only the bare name. The staging overload prefixes home again when it needs
    // the local path, and uses the bare name as a relative path on the remote side.
    return fname;
   }

   /**
    * Deletes home + fname if it exists. The result of delete() is ignored, so a failed delete goes
    * unreported.
    */
   public void removeFile(String home, String fname){
     File file = new File(home+fname);
     if(file.exists()){file.delete();}
   }

   /**
    * Builds a one-step script that runs command with args on localhost through the "local"
    * provider and sends its stdout to ~/.griddles/<file_prefix>_out. It returns false if building
    * or writing the XML throws.
    */
   public boolean createXMLFile(String file_prefix, String command, String args){
    try{
      String stdout1 = file_prefix+"_out";
      // The script path is relative, so it resolves against the JVM working directory unless
      // file_prefix is absolute. The stdout path below always resolves under the user's home
      // directory.
      String xmlScript = file_prefix+"_xml.xml";
      String home = System.getProperty("user.home");
      home += "/.griddles/";       
      DocumentBuilderFactory factory= DocumentBuilderFactory.newInstance();
      DocumentBuilder docBuilder    = factory.newDocumentBuilder();
      Document doc                  = docBuilder.newDocument();      
      Element root                  = doc.createElement("project");
      doc.appendChild(root);
      Element childElement = doc.createElement("include");
      childElement.setAttribute("file", "cogkit.xml");
      root.appendChild(childElement);                   
              
      childElement = doc.createElement("task:execute");
      childElement.setAttribute("executable", command);
      childElement.setAttribute("arguments", args);
      childElement.setAttribute("host", "localhost");
      childElement.setAttribute("provider", "local");
      root.appendChild(childElement);  
      // The stdout attribute is set after the element was first appended. The DOM keeps a live
      // reference, so the attribute still appears in the output.
      childElement.setAttribute("stdout", home+stdout1);
      root.appendChild(childElement);   

      // A Transformer with no stylesheet copies the DOM to the stream unchanged. The default
      // settings apply, so the output has no indenting.
      TransformerFactory tranFactory    = TransformerFactory.newInstance(); 
      Transformer aTransformer          = tranFactory.newTransformer(); 
      Source src                        = new DOMSource( doc );
      FileOutputStream fos              = new FileOutputStream(xmlScript);
      javax.xml.transform.Result dest   = new StreamResult(fos);
      aTransformer.transform(src, dest); 
      fos.close();
   }catch (Exception e){
      System.out.println( e.getMessage() );
      return false;
   } 

   return true;
   }

   /**
    * Builds a script that copies one file from fromURL to toURL. The host taken from the URLs
    * decides which side is local. For ssh the script also declares a security context "sc" and a
    * "datahost" resource; for gsiftp it declares only "datahost"; other protocols declare neither.
    */
   public boolean createXMLFile(String file_prefix, String fromURL, String toURL, 
               String protocol, boolean isInteractive, String sshPrivateKey, String userName){
    
   try{    
      String xmlScript = file_prefix+"_xml.xml";       
      URLParts fromURLParts = new URLParts(fromURL);
      URLParts toURLParts = new URLParts(toURL);

      String fromHost = fromURLParts.getHost();
      String toHost = toURLParts.getHost();
      String dataHost = "";
      // The source host takes precedence. For example, fromURL with host "a" and toURL with host
      // "b" gives dataHost "a", and if both hosts are null dataHost stays "".
      if(fromHost != null){
       dataHost = fromHost;
      }else if(toHost != null){
       dataHost = toHost;
      }

      DocumentBuilderFactory factory= DocumentBuilderFactory.newInstance();
      DocumentBuilder docBuilder    = factory.newDocumentBuilder();
      Document doc                  = docBuilder.newDocument();      
      Element root                  = doc.createElement("project");
      doc.appendChild(root);

      //SETUP FOR HOSTS

      //Provider Information
      Element childElement = doc.createElement("include");
      childElement.setAttribute("file", "cogkit.xml");
      root.appendChild(childElement);                   
      
      Element sub_childElement = null;
      Element sub_childElement1 = null;
      // protocol is compared ignoring case, so "SSH" and "ssh" take the same branch. A null
      // protocol throws NullPointerException, which the outer catch turns into false.
      if(protocol.equalsIgnoreCase("ssh")){
         childElement = doc.createElement("set");
         childElement.setAttribute("name", "sc");
         //Security Context Information
         if(isInteractive == false 
            && sshPrivateKey != null && sshPrivateKey.length() > 0){
           sub_childElement = doc.createElement("SSHSecurityContext");
           sub_childElement1 = doc.createElement("publicKeyAuthentication");
           sub_childElement1.setAttribute("username", userName);
           sub_childElement1.setAttribute("privatekey", sshPrivateKey);
           // The passphrase is always written as an empty attribute, so the key is expected to
           // have no passphrase.
           sub_childElement1.setAttribute("passphrase", "");
           sub_childElement.appendChild(sub_childElement1);
         }else{
           sub_childElement = doc.createElement("InteractiveSSHSecurityContext");
         }
         childElement.appendChild(sub_childElement);
         root.appendChild(childElement);                   
         //Data Host Information
         childElement = doc.createElement("set");
         childElement.setAttribute("name", "datahost");
         sub_childElement = doc.createElement("host");
         sub_childElement.setAttribute("name", dataHost);
         sub_childElement1 = doc.createElement("service");
         sub_childElement1.setAttribute("type", "file-transfer");
         sub_childElement1.setAttribute("provider", "ssh");
         // "{sc}" refers to the "set" named "sc" declared just above, so that set must appear
         // earlier in the document than this service.
         sub_childElement1.setAttribute("securityContext","{sc}");
         sub_childElement1.setAttribute("uri", dataHost);
         sub_childElement.appendChild(sub_childElement1);
         childElement.appendChild(sub_childElement);
         root.appendChild(childElement);                   
      }else if(protocol.equalsIgnoreCase("gsiftp")){ 
         //Data Host Information
         childElement = doc.createElement("set");
         childElement.setAttribute("name", "datahost");
         sub_childElement = doc.createElement("host");
         sub_childElement.setAttribute("name", dataHost);
         sub_childElement1 = doc.createElement("service");
         sub_childElement1.setAttribute("type", "file");
         sub_childElement1.setAttribute("provider", protocol);
         sub_childElement.appendChild(sub_childElement1);
         childElement.appendChild(sub_childElement);
         root.appendChild(childElement);                   
      }

      // Three cases follow. With no hosts at all the copy is local-to-local through the "local"
      // provider. With only a destination host it is an upload to {datahost}. Otherwise it is a
      // download from {datahost}, and this last case also covers URLs that both carry a host.
      if( (fromHost == null) && (toHost == null) ){
         childElement = doc.createElement("task:transfer");
         childElement.setAttribute("srchost", "localhost");
         childElement.setAttribute("srcfile", fromURLParts.getPath());
         childElement.setAttribute("destfile", toURLParts.getPath());
         childElement.setAttribute("desthost", "localhost");
         childElement.setAttribute("provider", "local");
         root.appendChild(childElement);                   
      }else if(fromHost == null){
        childElement = doc.createElement("task:transfer");
        childElement.setAttribute("srchost", "localhost");
        childElement.setAttribute("srcfile", fromURLParts.getPath());
        childElement.setAttribute("destfile", toURLParts.getPath());
        childElement.setAttribute("desthost", "{datahost}");
        childElement.setAttribute("provider", protocol);
        root.appendChild(childElement);                   
      }else{
        childElement = doc.createElement("task:transfer");
        childElement.setAttribute("srchost", "{datahost}");
        childElement.setAttribute("srcfile", fromURLParts.getPath());
        childElement.setAttribute("destfile", toURLParts.getPath());
        childElement.setAttribute("desthost", "localhost");
        childElement.setAttribute("provider", protocol);
        root.appendChild(childElement);                   
      }

      TransformerFactory tranFactory    = TransformerFactory.newInstance(); 
      Transformer aTransformer          = tranFactory.newTransformer(); 
      Source src                        = new DOMSource(doc);
      FileOutputStream fos              = new FileOutputStream(xmlScript);
      javax.xml.transform.Result dest   = new StreamResult(fos);
      aTransformer.transform(src, dest); 
      fos.close();
   }catch (Exception e){
      System.out.println(e.getMessage());
      return false;
   } 

   return true;     
   }
  
   /**
    * Builds a script that runs /usr/bin/env on the execution host and writes the output to
    * /tmp/<file_prefix>_out. It then transfers that file from {datahost} to
    * ~/.griddles/<file_prefix>_out and deletes the /tmp copy on the execution host.
    * getRemoteHostEnvVarFile can then look up a variable in the fetched file.
    */
   public boolean createXMLFile(String file_prefix, String exHost, String dataHost, String provider, 
								String modelRef, String protocol, boolean isInteractive, String sshPrivateKey, String userName){
    
   try{    
      String xmlScript = file_prefix+"_xml.xml";       
	  // The same file_prefix + "_out" name is used under /tmp remotely and under ~/.griddles
	  // locally. A file_prefix that contains directories therefore shapes both paths.
	  String env_stdout = file_prefix+"_out";       

      String home = System.getProperty("user.home");
      home += "/.griddles/";       

      DocumentBuilderFactory factory= DocumentBuilderFactory.newInstance();
      DocumentBuilder docBuilder    = factory.newDocumentBuilder();
      Document doc                  = docBuilder.newDocument();      
      Element root                  = doc.createElement("project");
      doc.appendChild(root);

      //SETUP FOR HOSTS

      //Provider Information
      Element childElement = doc.createElement("include");
      childElement.setAttribute("file", "cogkit.xml");
      root.appendChild(childElement);                   
      
      Element sub_childElement = null;
      Element sub_childElement1 = null;
      
      // The "sc" context is needed when either the transfer protocol or the execution provider is
      // ssh, because both ssh services below refer to {sc}.
      if(protocol.equalsIgnoreCase("ssh") || provider.equalsIgnoreCase("ssh")){
         childElement = doc.createElement("set");
         childElement.setAttribute("name", "sc");
         //Security Context Information
         if(isInteractive == false 
            && sshPrivateKey != null && sshPrivateKey.length() > 0){
           sub_childElement = doc.createElement("SSHSecurityContext");
           sub_childElement1 = doc.createElement("publicKeyAuthentication");
           sub_childElement1.setAttribute("username", userName);
           sub_childElement1.setAttribute("privatekey", sshPrivateKey);
           sub_childElement1.setAttribute("passphrase", "");
           sub_childElement.appendChild(sub_childElement1);
         }else{
           sub_childElement = doc.createElement("InteractiveSSHSecurityContext");
         }
         childElement.appendChild(sub_childElement);
         root.appendChild(childElement);                   
      }

      // Only an ssh data host gets a security context and a uri. Any other protocol yields a plain
      // "file" service named after protocol.
      if(protocol.equalsIgnoreCase("ssh")){
         //Data Host Information
         childElement = doc.createElement("set");
         childElement.setAttribute("name", "datahost");
         sub_childElement = doc.createElement("host");
         sub_childElement.setAttribute("name", dataHost);
         sub_childElement1 = doc.createElement("service");
         sub_childElement1.setAttribute("type", "file-transfer");
         sub_childElement1.setAttribute("provider", protocol);
         sub_childElement1.setAttribute("securityContext","{sc}");
         sub_childElement1.setAttribute("uri", dataHost);
         sub_childElement.appendChild(sub_childElement1);
         childElement.appendChild(sub_childElement);
         root.appendChild(childElement);                   
      }else{
         //Data Host Information
         childElement = doc.createElement("set");
         childElement.setAttribute("name", "datahost");
         sub_childElement = doc.createElement("host");
         sub_childElement.setAttribute("name", dataHost);
         sub_childElement1 = doc.createElement("service");
         sub_childElement1.setAttribute("type", "file");
         sub_childElement1.setAttribute("provider", protocol);
         sub_childElement.appendChild(sub_childElement1);
         childElement.appendChild(sub_childElement);
         root.appendChild(childElement);                   
      }

      // The execution resource is always named "exhost". For ssh it reuses {sc}; for gt4 it gets a
      // port-suffixed uri; any other provider gets neither a uri nor a context.
      if(provider.equalsIgnoreCase("ssh")){
         //Compute Host Information
         childElement = doc.createElement("set");
         childElement.setAttribute("name", "exhost");
         sub_childElement = doc.createElement("host");
         sub_childElement.setAttribute("name", exHost);
         sub_childElement1 = doc.createElement("service");
         sub_childElement1.setAttribute("type", "execution");
         sub_childElement1.setAttribute("provider", "ssh");
         sub_childElement1.setAttribute("securityContext","{sc}");
         sub_childElement1.setAttribute("uri", exHost);
         sub_childElement.appendChild(sub_childElement1);
         childElement.appendChild(sub_childElement);
         root.appendChild(childElement); 
      }else if(provider.equalsIgnoreCase("gt4")){
        //Compute Host Information
        childElement = doc.createElement("set");
        childElement.setAttribute("name", "exhost");
        sub_childElement = doc.createElement("host");
        sub_childElement.setAttribute("name", exHost);
        sub_childElement1 = doc.createElement("service");
        sub_childElement1.setAttribute("type", "execution");
        sub_childElement1.setAttribute("provider", provider);
        // For example, exHost "node1" gives uri "node1:8443".
        sub_childElement1.setAttribute("uri", exHost+":8443");
        sub_childElement.appendChild(sub_childElement1);
        childElement.appendChild(sub_childElement);
        root.appendChild(childElement);                   
	  }else{
        //Compute Host Information
        childElement = doc.createElement("set");
        childElement.setAttribute("name", "exhost");
        sub_childElement = doc.createElement("host");
        sub_childElement.setAttribute("name", exHost);
        sub_childElement1 = doc.createElement("service");
        sub_childElement1.setAttribute("type", "execution");
        sub_childElement1.setAttribute("provider", provider);
        sub_childElement.appendChild(sub_childElement1);
        childElement.appendChild(sub_childElement);
        root.appendChild(childElement);                   
      }
      

      //EXECUTE PHASE

        //Get system environment variables at exec host site
		childElement = doc.createElement("task:execute");
        childElement.setAttribute("executable", "/usr/bin/env");
        childElement.setAttribute("host", "{exhost}");
        childElement.setAttribute("provider", provider);
        // The output is written to a fixed /tmp path on the execution host and fetched through
        // {datahost} below.
        childElement.setAttribute("stdout", "/tmp/"+env_stdout);
		root.appendChild(childElement);                   

		//Transfer from data host to local host
        childElement = doc.createElement("task:transfer");
        childElement.setAttribute("srchost", "{datahost}");
        childElement.setAttribute("srcfile", "/tmp/"+env_stdout);
        childElement.setAttribute("destfile", home+env_stdout);
        childElement.setAttribute("desthost", "localhost");
        childElement.setAttribute("provider", protocol);
		root.appendChild(childElement);                   

		//Remove file from exec host site.
        childElement = doc.createElement("task:execute");
        childElement.setAttribute("executable", "/bin/rm");
        childElement.setAttribute("host", "{exhost}");
        childElement.setAttribute("provider", provider);
        // The leading space is part of the argument string. The -f flag keeps rm from failing when
        // the file is already gone.
        childElement.setAttribute("arguments", " -f /tmp/"+env_stdout);
        root.appendChild(childElement);                   
        

      TransformerFactory tranFactory    = TransformerFactory.newInstance(); 
      Transformer aTransformer          = tranFactory.newTransformer(); 
      Source src                        = new DOMSource(doc);
      FileOutputStream fos              = new FileOutputStream(xmlScript);
      javax.xml.transform.Result dest   = new StreamResult(fos);
      aTransformer.transform(src, dest); 
      fos.close();
   }catch (Exception e){
      System.out.println(e.getMessage());
      return false;
   } 

   return true;

   }

   /**
    * Builds the full job script. It writes the staging files locally, declares the sc, datahost
    * and exhost resources, and creates remote directories. It then stages inputs from
    * griddlesModelFiles.root_in, runs command in exDirectory, and brings back stdout plus each
    * root_out entry. Finally it deletes the remote stdout and the staged files. It returns false
    * if any step throws, including a malformed URL entry.
    */
   public boolean createXMLFile(String file_prefix, String exHost, String dataHost, 
               String exDirectory, String command, String arguments, GriddlesModelFiles griddlesModelFiles, 
				String provider, String modelRef, String protocol, boolean isInteractive, String sshPrivateKey,
				String userName, String rhome){
    
   try{    
      String stdout1 = file_prefix+"_out";
      String xmlScript = file_prefix+"_xml.xml";       

      String home = System.getProperty("user.home");
      home += "/.griddles/";       

      // root_in and root_out hold entries separated by "###". Each entry is "fromURL toURL" with a
      // single space between the two URLs.
      String root_in = griddlesModelFiles.root_in;
      String root_out = griddlesModelFiles.root_out;
      String args = "";

      // Each staging file is written to ~/.griddles/ under modelRef plus a fixed suffix; the
      // component files also include director in the name. createFile returns null for empty
      // content, and a null name later skips both the upload step and the remote delete step for
      // that file.
      String thirdParty_in_file = createFile(griddlesModelFiles.thirdParty_in, home, 
												modelRef+"thirdParty_in");      
      String thirdParty_out_file= createFile(griddlesModelFiles.thirdParty_out,  home, 
												modelRef+"thirdParty_out");      
      String component_in_file  = createFile(griddlesModelFiles.component_in,   home, 
												modelRef+griddlesModelFiles.director+"component_in"); 
      String component_out_file = createFile(griddlesModelFiles.component_out,  home, 
												modelRef+griddlesModelFiles.director+"component_out"); 

      DocumentBuilderFactory factory= DocumentBuilderFactory.newInstance();
      DocumentBuilder docBuilder    = factory.newDocumentBuilder();
      Document doc                  = docBuilder.newDocument();      
      Element root                  = doc.createElement("project");
      doc.appendChild(root);

      //SETUP FOR HOSTS

      //Provider Information
      Element childElement = doc.createElement("include");
      childElement.setAttribute("file", "cogkit.xml");
      root.appendChild(childElement);                   
      
      Element sub_childElement = null;
      Element sub_childElement1 = null;
      
      if(protocol.equalsIgnoreCase("ssh") || provider.equalsIgnoreCase("ssh")){
         childElement = doc.createElement("set");
         childElement.setAttribute("name", "sc");
         //Security Context Information
         if(isInteractive == false 
            && sshPrivateKey != null && sshPrivateKey.length() > 0){
           sub_childElement = doc.createElement("SSHSecurityContext");
           sub_childElement1 = doc.createElement("publicKeyAuthentication");
           sub_childElement1.setAttribute("username", userName);
           sub_childElement1.setAttribute("privatekey", sshPrivateKey);
           sub_childElement1.setAttribute("passphrase", "");
           sub_childElement.appendChild(sub_childElement1);
         }else{
           sub_childElement = doc.createElement("InteractiveSSHSecurityContext");
         }
         childElement.appendChild(sub_childElement);
         root.appendChild(childElement);                   
      }

      if(protocol.equalsIgnoreCase("ssh")){
         //Data Host Information
         childElement = doc.createElement("set");
         childElement.setAttribute("name", "datahost");
         sub_childElement = doc.createElement("host");
         sub_childElement.setAttribute("name", dataHost);
         sub_childElement1 = doc.createElement("service");
         sub_childElement1.setAttribute("type", "file-transfer");
         sub_childElement1.setAttribute("provider", protocol);
         sub_childElement1.setAttribute("securityContext","{sc}");
         sub_childElement1.setAttribute("uri", dataHost);
         sub_childElement.appendChild(sub_childElement1);
         childElement.appendChild(sub_childElement);
         root.appendChild(childElement);                   
      }else{
         //Data Host Information
         childElement = doc.createElement("set");
         childElement.setAttribute("name", "datahost");
         sub_childElement = doc.createElement("host");
         sub_childElement.setAttribute("name", dataHost);
         sub_childElement1 = doc.createElement("service");
         sub_childElement1.setAttribute("type", "file");
         sub_childElement1.setAttribute("provider", protocol);
         sub_childElement.appendChild(sub_childElement1);
         childElement.appendChild(sub_childElement);
         root.appendChild(childElement);                   
      }

      if(provider.equalsIgnoreCase("ssh")){
         //Compute Host Information
         childElement = doc.createElement("set");
         childElement.setAttribute("name", "exhost");
         sub_childElement = doc.createElement("host");
         sub_childElement.setAttribute("name", exHost);
         sub_childElement1 = doc.createElement("service");
         sub_childElement1.setAttribute("type", "execution");
         sub_childElement1.setAttribute("provider", "ssh");
         sub_childElement1.setAttribute("securityContext","{sc}");
         sub_childElement1.setAttribute("uri", exHost);
         sub_childElement.appendChild(sub_childElement1);
         childElement.appendChild(sub_childElement);
         root.appendChild(childElement); 
      }else if(provider.equalsIgnoreCase("gt4")){
        //Compute Host Information
        childElement = doc.createElement("set");
        childElement.setAttribute("name", "exhost");
        sub_childElement = doc.createElement("host");
        sub_childElement.setAttribute("name", exHost);
        sub_childElement1 = doc.createElement("service");
        sub_childElement1.setAttribute("type", "execution");
        sub_childElement1.setAttribute("provider", provider);
        sub_childElement1.setAttribute("uri", exHost+":8443");
        sub_childElement.appendChild(sub_childElement1);
        childElement.appendChild(sub_childElement);
        root.appendChild(childElement);                   
	  }else{
        //Compute Host Information
        childElement = doc.createElement("set");
        childElement.setAttribute("name", "exhost");
        sub_childElement = doc.createElement("host");
        sub_childElement.setAttribute("name", exHost);
        sub_childElement1 = doc.createElement("service");
        sub_childElement1.setAttribute("type", "execution");
        sub_childElement1.setAttribute("provider", provider);
        sub_childElement.appendChild(sub_childElement1);
        childElement.appendChild(sub_childElement);
        root.appendChild(childElement);                   
      }
      

      //EXECUTE PHASE

      //Create execution directory at execution host 
      if(exDirectory.length() > 0 && !exDirectory.equalsIgnoreCase(rhome)){
        childElement = doc.createElement("task:execute");
        childElement.setAttribute("executable", "/bin/mkdir");
        childElement.setAttribute("arguments", "-p "+exDirectory);
        childElement.setAttribute("host", "{exhost}");
        childElement.setAttribute("provider", provider);
        root.appendChild(childElement);                   
      }

      // Empty pieces and pieces equal to rhome are skipped. For example, "###/a###/b" splits into
      // "", "/a" and "/b", which gives two mkdir steps.
      String[] ex_dir_array = griddlesModelFiles.ex_directories.split("###");
      for(int i = 0; i < ex_dir_array.length; i++){
        if(!ex_dir_array[i].equalsIgnoreCase(rhome) 
          && ex_dir_array[i].length() > 0){
          childElement = doc.createElement("task:execute");
          childElement.setAttribute("executable", "/bin/mkdir");
          childElement.setAttribute("arguments", "-p "+ex_dir_array[i]);
          childElement.setAttribute("host", "{exhost}");
          childElement.setAttribute("provider", provider);
          root.appendChild(childElement);                   
        }
      }

	  
	  // All input staging steps go into root1. For gsiftp they run as a parallel block, otherwise
	  // one after another. Each tar-based entry is wrapped in its own sequential block, so its
	  // steps stay ordered even inside a parallel block.
	  Element root1;

      if(protocol.equalsIgnoreCase("gsiftp")){
        root1 = doc.createElement("parallel");
      }else{
        root1 = doc.createElement("sequential");
      }

	  //DO ALL THIRD PARTY IMPLICIT TRANFERS TO THE DATA HOST
      if(thirdParty_in_file != null){
        childElement = doc.createElement("task:transfer");
        childElement.setAttribute("srchost", "localhost");
        // The local source is the full path under ~/.griddles, while the destination is the bare
        // name, so it lands relative to the data host's default directory.
        childElement.setAttribute("srcfile", home+thirdParty_in_file);
        childElement.setAttribute("destfile", thirdParty_in_file);
        childElement.setAttribute("desthost", "{datahost}");
        childElement.setAttribute("provider", protocol);
        root1.appendChild(childElement);                   
      }

      if(thirdParty_out_file != null){
        childElement = doc.createElement("task:transfer");
        childElement.setAttribute("srchost", "localhost");
        childElement.setAttribute("srcfile", home+thirdParty_out_file);
        childElement.setAttribute("destfile", thirdParty_out_file);
        childElement.setAttribute("desthost", "{datahost}");
        childElement.setAttribute("provider", protocol);
        root1.appendChild(childElement);                   
      }

      if(component_in_file != null){
        childElement = doc.createElement("task:transfer");
        childElement.setAttribute("srchost", "localhost");
        childElement.setAttribute("srcfile", home+component_in_file);
        childElement.setAttribute("destfile", component_in_file);
        childElement.setAttribute("desthost", "{datahost}");
        childElement.setAttribute("provider", protocol);
        root1.appendChild(childElement);                   
      }

      if(component_out_file != null){
        childElement = doc.createElement("task:transfer");
        childElement.setAttribute("srchost", "localhost");
        childElement.setAttribute("srcfile", home+component_out_file);
        childElement.setAttribute("destfile", component_out_file);
        childElement.setAttribute("desthost", "{datahost}");
        childElement.setAttribute("provider", protocol);
        root1.appendChild(childElement);                   
      }

      //DO ALL TRANSFERS FROM DATAHOST TO EXHOST
      if(root_in != null && root_in.length() > 5){
        String[] urlEntries = root_in.split("###");
        for(int j = 0; j < urlEntries.length; j++){
          // An entry without a space makes urls[1] throw, and the whole method then returns false
          // through the outer catch.
          String[] urls = urlEntries[j].split(" ");
          URLParts fromURLParts = new URLParts(urls[0]);
          URLParts toURLParts = new URLParts(urls[1]);

          String fromProt = fromURLParts.getProtocol();
          String toProt = toURLParts.getProtocol();

          String fromHost = fromURLParts.getHost();
          String toHost = toURLParts.getHost();
          
	      // Both ends must be gsiftp for a direct transfer. Any other pair, including mixed
	      // protocols, goes through the tar-and-copy path below.
	      if(fromProt.equalsIgnoreCase("gsiftp") && toProt.equalsIgnoreCase("gsiftp")){
              //Create a resource
              long currTime = System.currentTimeMillis();
              // A new resource name is made per entry from the current milliseconds and fromHost,
              // for example "datahost-1700000000000hostA". The transfer below then refers to it as
              // "{datahost-1700000000000hostA}".
              String currDataHost = "datahost-"+currTime+fromHost;
              childElement = doc.createElement("set");
              childElement.setAttribute("name", currDataHost);
              sub_childElement = doc.createElement("host");
              sub_childElement.setAttribute("name", fromHost);
              sub_childElement1 = doc.createElement("service");
              sub_childElement1.setAttribute("type", "file");
              sub_childElement1.setAttribute("provider", "gsiftp");
              sub_childElement.appendChild(sub_childElement1);
              childElement.appendChild(sub_childElement);
              // This "set" is appended directly to root while root1 is still detached. root1 is
              // only added after the loop, so every resource definition comes before the transfer
              // that uses it.
              root.appendChild(childElement);                   
              //GRIDFTP to gridftp
              childElement = doc.createElement("task:transfer");
              childElement.setAttribute("srchost", "{"+currDataHost+"}");
              childElement.setAttribute("srcfile", fromURLParts.getPath());
              childElement.setAttribute("destfile", toURLParts.getPath());
              childElement.setAttribute("desthost", "{datahost}");
              childElement.setAttribute("provider", "gsiftp");
              root1.appendChild(childElement);                   
	      }else{
		      //SSH to compute host or SSH to SSH
		      
		      
		      //STEP1: Get parent directory path 
	          String fromFilePath = fromURLParts.getPath();
	          // getParent() returns null for a path with no directory part. The replace call below
	          // then throws, and the method returns false.
	          File fromFile = new File(fromFilePath);
	          String fromFileName = fromFile.getName();
	          String fromParent = fromFile.getParent();
              
              //Normalise Windows path separators
	          fromParent = fromParent.replace('\\', '/');
              // The tar file sits next to the source, at the source path plus ".tar.gz".
              String fromTarFileName = fromFilePath+".tar.gz";

	          String toFilePath = toURLParts.getPath();
	          File toFile = new File(toFilePath);
	          String toFileName = toFile.getName();
	          String toParent = toFile.getParent();
              
              //Normalise Windows path separators
	          toParent = toParent.replace('\\', '/');
              String toTarFileName = toFilePath+".tar.gz";
		      
		      
		      //Make sequential
		      Element root1s = doc.createElement("sequential");
		      //STEP2:If file names are different then copy from local FS
		      if(fromFileName.equalsIgnoreCase(toFileName) == false){
                childElement = doc.createElement("task:execute");
                childElement.setAttribute("executable", "cp");
		        args = " -r "+fromParent+"/"+fromFileName+" "
					  +fromParent+"/"+toFileName;
                childElement.setAttribute("arguments", args);
                childElement.setAttribute("host", "localhost");
                childElement.setAttribute("provider", "local");
                root1s.appendChild(childElement);                   
		      }

		      //STEP3: Tar and compress the file locally
        childElement = doc.createElement("task:execute");
        childElement.setAttribute("executable", "tar");
		        // -C switches into the parent directory so the archive stores only the bare name;
		        // for example, it archives b.txt into /data/run/a.txt.tar.gz. --force-local stops
		        // GNU tar from treating a name that contains a colon as a remote archive.
		        args = " -C "+fromParent+" --force-local -zcf "+fromTarFileName
					  +" "+toFileName;		        
                childElement.setAttribute("arguments", args);
                childElement.setAttribute("host", "localhost");
                childElement.setAttribute("provider", "local");
                root1s.appendChild(childElement);                   
		      
		      //STEP4: transfer the tar file to data host (NOTE: it has the extension .tar.gz)
                childElement = doc.createElement("task:transfer");
                childElement.setAttribute("srchost", "localhost");
                childElement.setAttribute("srcfile", fromURLParts.getPath()+".tar.gz");
                childElement.setAttribute("destfile", toURLParts.getPath()+".tar.gz");
                childElement.setAttribute("desthost", "{datahost}");
                childElement.setAttribute("provider", protocol);
                root1s.appendChild(childElement);                   
		      
		      //STEP5: unzip the files in the compute host
              
                childElement = doc.createElement("task:execute");
                childElement.setAttribute("executable", "/bin/tar");
		        // Extraction runs on {exhost} inside the destination parent, so in the example
		        // /work/b.txt appears there.
		        args = " -C "+toParent+" --force-local -zxf " + toTarFileName;
                childElement.setAttribute("arguments", args);
                childElement.setAttribute("host", "{exhost}");
                childElement.setAttribute("provider", provider);
                root1s.appendChild(childElement);                   
            
		      //STEP6: Delete the copied file from the parent directory
		      if(fromFileName.equalsIgnoreCase(toFileName) == false){
                childElement = doc.createElement("task:execute");
                childElement.setAttribute("executable", "rm");
		        // This removes only the temporary renamed copy, for example /data/run/b.txt, and
		        // leaves the original source in place.
		        args = " -rf "+fromParent+"/"+toFileName;
                childElement.setAttribute("arguments", args);
                childElement.setAttribute("host", "localhost");
                childElement.setAttribute("provider", "local");
                root1s.appendChild(childElement);                   
		      }
            
		      //STEP7: Delete the local tar file
              childElement = doc.createElement("task:execute");
              childElement.setAttribute("executable", "rm");
              childElement.setAttribute("arguments", fromTarFileName);
              childElement.setAttribute("host", "localhost");
              childElement.setAttribute("provider", "local");
              root1s.appendChild(childElement);                   
              
		      //STEP8: Delete the tar file at the execution host
              childElement = doc.createElement("task:execute");
              childElement.setAttribute("executable", "/bin/rm");
              childElement.setAttribute("arguments", toTarFileName);
              childElement.setAttribute("host", "{exhost}");
              childElement.setAttribute("provider", provider);
              root1s.appendChild(childElement);                   
            
		      //Add the sequential root to main root
		      root1.appendChild(root1s);
	      }
        }	  
	  }
      // root1 is attached only after every input entry has been processed. That places all input
      // staging after the mkdir steps and the resource sets and before the command runs.
      root.appendChild(root1);

      //AFTER TRANSFERS, EXECUTE ON EXEC HOST
      childElement = doc.createElement("task:execute");
      childElement.setAttribute("executable", command);
      // stdout is written into exDirectory on the execution host, and the first output transfer
      // below fetches it from there.
      childElement.setAttribute("stdout", exDirectory+"/"+stdout1);
      childElement.setAttribute("arguments", arguments);
      childElement.setAttribute("host", "{exhost}");
      childElement.setAttribute("provider", provider);
      root.appendChild(childElement);                   

      //AFTER THE EXECUTION, DO ALL TRANSFERS FROM EXHOST TO DATAHOST
      Element root2;

      if(protocol.equalsIgnoreCase("gsiftp")){
        root2 = doc.createElement("parallel");
      }else{
        root2 = doc.createElement("sequential");
      }

      childElement = doc.createElement("task:transfer");
      childElement.setAttribute("srchost", "{datahost}");
      // This fetches exDirectory/<file_prefix>_out from {datahost} into ~/.griddles. It is added
      // before any root_out entries and is present even when root_out is empty.
      childElement.setAttribute("srcfile", exDirectory+"/"+stdout1);
      childElement.setAttribute("destfile", home+stdout1);
      childElement.setAttribute("desthost", "localhost");
      childElement.setAttribute("provider", protocol);
      root2.appendChild(childElement);                   

      if(root_out != null && root_out.length() > 5){
        String[] urlEntries = root_out.split("###");
        for(int j = 0; j < urlEntries.length; j++){
          String[] urls = urlEntries[j].split(" ");
          URLParts fromURLParts = new URLParts(urls[0]);
          URLParts toURLParts = new URLParts(urls[1]);

          String fromProt = fromURLParts.getProtocol();
          String toProt = toURLParts.getProtocol();

          String fromHost = fromURLParts.getHost();
          String toHost = toURLParts.getHost();
          
	      if(fromProt.equalsIgnoreCase("gsiftp") && toProt.equalsIgnoreCase("gsiftp")){
              //Create a resource
              long currTime = System.currentTimeMillis();
              // The name joins the milliseconds, fromHost and toHost, and the resource is declared
              // on toHost. The transfer therefore reads from {datahost} and writes to the new
              // resource.
              String currDataHost = "datahost-"+currTime+"-"+fromHost+"-"+toHost;
              childElement = doc.createElement("set");
              childElement.setAttribute("name", currDataHost);
              sub_childElement = doc.createElement("host");
              sub_childElement.setAttribute("name", toHost);
              sub_childElement1 = doc.createElement("service");
              sub_childElement1.setAttribute("type", "file");
              sub_childElement1.setAttribute("provider", "gsiftp");
              sub_childElement.appendChild(sub_childElement1);
              childElement.appendChild(sub_childElement);
              // As with inputs, the "set" goes straight into root, ahead of root2 being attached,
              // so the definition precedes its use.
              root.appendChild(childElement);                   
              childElement = doc.createElement("task:transfer");
              childElement.setAttribute("srchost", "{datahost}");
              childElement.setAttribute("srcfile", fromURLParts.getPath());
              childElement.setAttribute("destfile", toURLParts.getPath());
		      childElement.setAttribute("desthost", "{"+currDataHost+"}");
              childElement.setAttribute("provider", "gsiftp");
              root2.appendChild(childElement);                   
	      }else{
		  //SSH to compute host or SSH to SSH
		      
		      
		  //STEP1: Get parent directory path 
	          String fromFilePath = fromURLParts.getPath();
	          File fromFile = new File(fromFilePath);
	          String fromFileName = fromFile.getName();
	          String fromParent = fromFile.getParent();
              
              //Normalise Windows path separators
	          fromParent = fromParent.replace('\\', '/');
              String fromTarFileName = fromFilePath+".tar.gz";

	          String toFilePath = toURLParts.getPath();
	          File toFile = new File(toFilePath);
	          String toFileName = toFile.getName();
	          String toParent = toFile.getParent();
              
              //Normalise Windows path separators
	          toParent = toParent.replace('\\', '/');
              String toTarFileName = toFilePath+".tar.gz";
		      
		      
		  //Make sequential
		  Element root2s = doc.createElement("sequential");
		  //STEP2:If file names are different then copy on the execution host
		  if(fromFileName.equalsIgnoreCase(toFileName) == false){
                childElement = doc.createElement("task:execute");
                childElement.setAttribute("executable", "/bin/cp");
		        args = " -r "+fromParent+"/"+fromFileName+" "
					  +fromParent+"/"+toFileName;
                childElement.setAttribute("arguments", args);
                childElement.setAttribute("host", "{exhost}");
                childElement.setAttribute("provider", provider);
                root2s.appendChild(childElement);                   
		  }

		      //STEP3: Tar and compress the file on the execution host
		  childElement = doc.createElement("task:execute");
		  childElement.setAttribute("executable", "/bin/tar");
		      args = " -C "+fromParent+" --force-local -zcf "+fromTarFileName
					  +" "+toFileName;		        
		  childElement.setAttribute("arguments", args);
		  childElement.setAttribute("host", "{exhost}");
		  childElement.setAttribute("provider", provider);
		  root2s.appendChild(childElement);                   
		      
		  //STEP4: transfer the tar file from data host to local host (NOTE: it has the extension .tar.gz)
                childElement = doc.createElement("task:transfer");
                childElement.setAttribute("srchost", "{datahost}");
                // Here the transfer goes from {datahost} to the local toTarFileName. In the input
                // direction the ".tar.gz" names were built from the URL paths instead.
                childElement.setAttribute("srcfile", fromTarFileName);
                childElement.setAttribute("destfile", toTarFileName);
                childElement.setAttribute("desthost", "localhost");
                childElement.setAttribute("provider", protocol);
                root2s.appendChild(childElement);                   
		      
		      //STEP5: unzip the files on the local host
		      
				childElement = doc.createElement("task:execute");
        childElement.setAttribute("executable", "tar");
				// Extraction runs locally inside the destination parent through the "local"
				// provider.
				args = " -C "+toParent+" --force-local -zxf " + toTarFileName;
        childElement.setAttribute("arguments", args);
        childElement.setAttribute("host", "localhost");
        childElement.setAttribute("provider", "local");
        root2s.appendChild(childElement);                   
		      
		      //STEP6: Delete the copied file from the parent directory
		      if(fromFileName.equalsIgnoreCase(toFileName) == false){
				childElement = doc.createElement("task:execute");
				childElement.setAttribute("executable", "/bin/rm");
		        args = " -rf "+fromParent+"/"+toFileName;
				childElement.setAttribute("arguments", args);
				childElement.setAttribute("host", "{exhost}");
				childElement.setAttribute("provider", provider);
				root2s.appendChild(childElement);                   
		      }
		      //STEP7: Delete the tar file at the local file system
		      childElement = doc.createElement("task:execute");
		      childElement.setAttribute("executable", "rm");
		      childElement.setAttribute("arguments", toTarFileName);
		      childElement.setAttribute("host", "localhost");
		      childElement.setAttribute("provider", "local");
		      root2s.appendChild(childElement);                   

		      //STEP8: Delete the tar file at the execution host
          childElement = doc.createElement("task:execute");
          childElement.setAttribute("executable", "/bin/rm");
          childElement.setAttribute("arguments", fromTarFileName);
          childElement.setAttribute("host", "{exhost}");
          childElement.setAttribute("provider", provider);
          root2s.appendChild(childElement);                   

		     //Add the sequential root to main root
		      root2.appendChild(root2s);
	      }
        }
	  }
      // root2 is attached after the execute step, so every output transfer starts only once the
      // command has finished.
      root.appendChild(root2);
	  //END of copying from data host to local disk

      //DELETE STDOUT from EXEC HOST
      childElement = doc.createElement("task:execute");
      childElement.setAttribute("executable", "/bin/rm");
      // The remote stdout is removed only after root2, which already fetched it.
      childElement.setAttribute("arguments", exDirectory+"/"+stdout1);
      childElement.setAttribute("host", "{exhost}");
      childElement.setAttribute("provider", provider);
      root.appendChild(childElement);                   

       //DELETE ALL FILES FROM COMPUTE HOSTS : THIRDPARTY AND COMPONENT FILES
      if(thirdParty_in_file != null){
        childElement = doc.createElement("task:execute");
        childElement.setAttribute("executable", "/bin/rm");
        childElement.setAttribute("arguments", thirdParty_in_file);
        childElement.setAttribute("host", "{exhost}");
        childElement.setAttribute("provider", provider);
        root.appendChild(childElement);                   
      }

      if(thirdParty_out_file != null){
        childElement = doc.createElement("task:execute");
        childElement.setAttribute("executable", "/bin/rm");
        childElement.setAttribute("arguments", thirdParty_out_file);
        childElement.setAttribute("host", "{exhost}");
        childElement.setAttribute("provider", provider);
        root.appendChild(childElement);                   
      }

      if(component_in_file != null){
        childElement = doc.createElement("task:execute");
        childElement.setAttribute("executable", "/bin/rm");
        childElement.setAttribute("arguments", component_in_file);
        childElement.setAttribute("host", "{exhost}");
        childElement.setAttribute("provider", provider);
        root.appendChild(childElement);                   
      }

      if(component_out_file != null){
        childElement = doc.createElement("task:execute");
        childElement.setAttribute("executable", "/bin/rm");
        childElement.setAttribute("arguments", component_out_file);
        childElement.setAttribute("host", "{exhost}");
        childElement.setAttribute("provider", provider);
        root.appendChild(childElement);                   
      }

      TransformerFactory tranFactory    = TransformerFactory.newInstance(); 
      Transformer aTransformer          = tranFactory.newTransformer(); 
      Source src                        = new DOMSource(doc);
      FileOutputStream fos              = new FileOutputStream(xmlScript);
      javax.xml.transform.Result dest   = new StreamResult(fos);
      aTransformer.transform(src, dest); 
      fos.close();
   }catch (Exception e){
      System.out.println(e.getMessage());
      return false;
   } 

   return true;     
   }

   /**
    * Reads fname as KEY=VALUE lines, such as the env output fetched by the env-capture script, and
    * returns the value of the first key equal to name, ignoring case. It returns null when no line
    * matches, or when the file cannot be opened or read.
    */
   public String getRemoteHostEnvVarFile(String fname, String name){
  
   File oFile = new File(fname);
   try (BufferedReader br = new BufferedReader (new FileReader(oFile))) {
       String line;
       do {
         line=br.readLine();
         if(line == null) return null;
         // The split happens at the first '=' only, so a value may itself contain '='. For
         // example, "OPTS=a=b" with name "opts" returns "a=b".
         int idx = line.indexOf('=');
         // In a do-while loop, continue jumps to the while(true) check, so a line without '=' is
         // simply skipped.
         if(idx < 0) continue;
         String key = line.substring(0,idx);
         String value = line.substring(idx+1);
         if(key.equalsIgnoreCase(name)){
           return value;
         }
       } while(true);
   }catch(Exception ex){
       return null;
   }
   }

   /**
    * Lists the local environment with a shell command chosen by os.name and returns the value of
    * the first variable whose name equals name, ignoring case. It returns null if nothing matches
    * or anything throws.
    */
   public String getEnvVar(String name){

   Process p = null;
   try{
   
       Runtime r = Runtime.getRuntime();
       // The check for "windows 9" comes first, because those names also contain "windows" and
       // would otherwise take the cmd.exe branch.
       String OS = System.getProperty("os.name").toLowerCase();
       if (OS.indexOf("windows 9") > -1) 
       {
         p = r.exec("command.com /c set");
       }
       else if ( (OS.indexOf("nt") > -1) || (OS.indexOf("windows") > -1) ) 
       {
         p = r.exec("cmd.exe /c set");
       }
       else
       {
         p = r.exec("env");
       }
       BufferedReader br = new BufferedReader (new InputStreamReader(p.getInputStream()));
       String line;
       do {
         line=br.readLine();
         // The parse works as in getRemoteHostEnvVarFile: the first '=' splits the line, and lines
         // without '=' are skipped.
         if(line == null) return null;
         int idx = line.indexOf('=');
         if(idx < 0) continue;
         String key = line.substring(0,idx);
         String value = line.substring(idx+1);
         if(key.equalsIgnoreCase(name)){
           return value;
         }
       } while(true);
   }catch(Exception ex){
       return null;
   }finally{
       if(p != null){
         try{ p.getInputStream().close(); }catch(IOException e){}
         p.destroy();
       }
   }
   }

   /**
    * Appends the absolute path of a regular file whose name ends in ".jar" to classPath, preceded
    * by the platform path separator. The suffix test is case-sensitive, so ".JAR" files are not
    * added.
    */
   public void putJarFileInClassPath(File file){
    if(file.isFile()){
     String name = file.getAbsolutePath();
     if(name.endsWith(".jar")){
	 classPath += File.pathSeparator + name;
     }
    }
   }
   /**
    * Walks dir recursively, adding every jar file and every directory to classPath in visit order.
    * It returns the whole accumulated classPath plus a trailing separator, so the result also
    * includes anything added by earlier calls.
    */
   public String visitAllDirsAndFiles(File dir) {
    putJarFileInClassPath(dir);
    if(dir.isDirectory()) {
      String name = dir.getAbsolutePath();	
      // Each directory is wrapped in separators on both sides. The result therefore contains
      // doubled separators, that is, empty entries between the paths.
      classPath += File.pathSeparator + name + File.pathSeparator;
      String[] children = dir.list();
      // list() returns null for a directory that cannot be read, and the null check then skips its
      // children instead of throwing.
      for (int i=0; children != null && i<children.length; i++) {
           visitAllDirsAndFiles(new File(dir, children[i]));
      }
    }
    return classPath + File.pathSeparator;
   }

	/**
	 * Returns the trimmed text of the file, or "" when it does not exist. The file is deleted
	 * while being read, so a second call for the same path finds nothing. IOException from reading
	 * passes to the caller.
	 */
	public String getDataFromFile(String fullPathFilename)
			throws IOException {
		StringBuffer sb = new StringBuffer(1024);
		File oFile = new File(fullPathFilename);
		if (oFile.exists()) {
			BufferedReader reader = new BufferedReader(new FileReader(oFile));
			char[] chars = new char[1024];
			int numRead = 0;
			while ((numRead = reader.read(chars)) > -1) {
				sb.append(chars, 0, numRead);
				// delete() runs on each pass after a chunk is appended. The already-open reader
				// keeps supplying the rest of the content.
				oFile.delete();
			}
			reader.close();
		}
		String data = sb.toString();
		// Trimming drops leading and trailing whitespace, for example the final newline of a
		// command's output.
		data = data.trim();
		return data;
	}

}
