/*
 * Starts the program: it reads the language and database link from two files in a "Parametres"
 * folder under the working directory. When either file cannot be read, it writes that file with a
 * default value. Finally it opens Main_Menu_Frame with the values it found.
 */
package Menus;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

import utils.Define;

public class Menu_Main {

	public static void main(String[] args) 
	{
		Locale local = new Locale("fr","FR");
		String db_link = "";
		String pathParam = new String("Parametres");
		String pathConfig = pathParam + File.separator + "langage.config";
		
		//lecture du fichier de configuration des paramètres de langage
		BufferedReader buffer;
		try 
		{
			buffer = new BufferedReader(new FileReader(pathConfig));
			
			try
			{
				String line;
				
				// Each line must look like "lang-COUNTRY". The last line wins. A blank line or a line
				// without "-" is skipped; a file with no such line keeps French.
				while((line = buffer.readLine()) != null)
				{
					String[] infosLang = line.split("-");
					if(infosLang.length > 1)
						local = new Locale(infosLang[0], infosLang[1]);			
				}
			}finally{
				buffer.close();
			}
		}
		catch(IOException ioe)
		{
			// Any read failure, a missing file included, leads here and the file is rewritten with
			// "fr-FR"; if the folder itself is missing, the write also fails and only a stack
			// trace is printed.
			File langFile = new File(pathParam + File.separator + "langage.config");
			BufferedWriter writer;
			
			try {
				writer = new BufferedWriter(new FileWriter(langFile));
				writer.write("fr-FR");
				writer.close();
			} catch (IOException e) 
			{
				e.printStackTrace();
			}		
			
			local = new Locale("fr","FR");
		}
		
		String pathConfigDb = pathParam + File.separator + "db.config";

		try 
		{
			buffer = new BufferedReader(new FileReader(pathConfigDb));
			
			try
			{
				String line;
				// Lines are joined with no separator, so a file with lines "a" and "b" gives "ab";
				// an empty file leaves db_link as "".
				while((line = buffer.readLine()) != null)
					db_link += line;
			}
			finally
			{
				buffer.close();
			}
		}
		catch(IOException ioe)
		{
			File dbFile = new File(pathParam + File.separator + "db.config");
			BufferedWriter writer;

			try 
			{
				writer = new BufferedWriter(new FileWriter(dbFile));
				writer.write("localhost");
				writer.close();
			} 
			catch(IOException e) 
			{
				e.printStackTrace();
			}
			// The file now holds "localhost", but this run uses the link from Define instead.
			db_link = (new Define()).get_local_DB_link();
		}
		new Main_Menu_Frame(local, db_link);
	}
}
