/*
 * Manages one folder under Launcher.installDir whose name decodeString yields at field
 * initialisation, so path is ready once the constructor runs. createDirectory makes it with a
 * single mkdir, and clearDirectory deletes its direct entries and then the folder.
 */
package app.ui;

import java.io.File;

/**
 * StorageDirectory - Répertoire de stockage courant
 */
public class StorageDirectory {
	private File 		directory = null;
	private String 		folderName = decodeString("");
    public String 		path = new String();
	
	public StorageDirectory(){
      path = Launcher.installDir + Launcher.getPathSeparator() + folderName;
	}
	
	protected void createDirectory(){
		directory = new File(Launcher.installDir + Launcher.getPathSeparator() + folderName );
		//Verifie l'existence du dossier
		if (!directory.exists()){
	     	directory.mkdir();
		}
	}
	
	/**
	 * Builds the File itself when createDirectory was not called first; returns true if the folder
	 * is absent, else whether deleting the emptied folder succeeded.
	 */
	protected boolean clearDirectory(){
		if (directory == null){
			directory = new File (Launcher.installDir + Launcher.getPathSeparator() + folderName);
		}
		if (directory.exists()){
		// Supprime les fichiers du dossier et renvoie l'etat du dossier suite a l'operation
			File [] listofFile = directory.listFiles();
			for (int i = 0; i < listofFile.length; i++){
		    	listofFile[i].delete();
		    }
		    return directory.delete();
		 }
        else {
		   return true;
		 }
	}
  /**
   * XORs each char with a key chosen by index mod 5, cycling 123, 121, 16, 94, 110.
   */
  private static String decodeString (String args) {
		
       char a[] = args.toCharArray();
       int  len = a.length;
       
     char key;
       for (int  i=0; i<len; i++) {
        switch (i % 5) {
         case 0: key = 123;
         break;
         case 1: key = 121;
         break;
         case 2: key = 16;
         break;
         case 3: key = 94;
         break;
         
         default: key = 110;
        }
        a[i] = (char) (a[i] ^ key);
        
       }
       
       return new String(a); 
    }
}
