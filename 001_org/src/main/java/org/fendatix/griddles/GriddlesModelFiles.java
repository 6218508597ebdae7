package org.fendatix.griddles;

/**
 * What GriddlesUtil.createXMLFile is given about a model run. Lists are joined by "###";
 * each root_in and root_out entry is "fromURL toURL".
 */
public class GriddlesModelFiles{

   /**
    * Each entry's source and target are split at one space, so neither URL may contain a space.
    */
   public String root_in = "";
   public String root_out = "";

   // Contents of the files written into ~/.griddles/ and sent to the data host
   public String thirdParty_in = "";
   /**
    * An empty string writes no file for that part, as the model run test shows.
    */
   public String thirdParty_out = "";
   public String component_in = "";
   public String component_out = "";

   // The component's name, part of the component file names
   public String director = "";

   // Folders made with mkdir -p on the execution host
   public String ex_directories = "";
}
