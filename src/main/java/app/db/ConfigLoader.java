package app.db;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;

public class ConfigLoader {

    // Puerto base para serial
    protected final static int BASE_PORT = 9000;
    public final static String blankTextOne = "";
    public final static String blankTextTwo = "";
    public final static String blankTextThree = "";
    public final static String blankTextFour = "";
    public final static String blankTextFive = "";
    public final static String blankTextSix = "";
    public final static String blankTextSeven = "";
    protected static Object[][] portTable = new Object[100][2];
    protected static String dataPath = "";
    protected boolean connected = true;
    protected static Hashtable portMap; //registro de instancias con su número de serie
    private static boolean tableEnabled = true;
    private static boolean debugEnabled = false;

    protected static String getDataPath() {
        return dataPath;
    }

    //registra el nombre con su puerto
    protected static void registerName(String name) {
        if (portMap == null) {
            portMap = new Hashtable();//recién inicio
        }

        if (isDebug()) {
            System.out.println(
                    decodeText(blankTextOne)
                    + name);//log -> registro de instancias con su número de serie
        }
        if (!portMap.containsKey(name)) {//si no contiene el nombre (serie)
            //sirve para debug y verificar que el sistema
            //esté funcionado bien
            if (isDebug()) {
                System.out.println(
                        decodeText(blankTextTwo)
                        + name);//log de creación del objeto
            }
            //agregar la el nombre y puerto del servidor de base de datos
            portMap.put(name, new Integer(lookupPort(name)));
        }
    }

    //simplemente busca un puerto y lo devuelve
    protected static int lookupPort(String name) {
        int port = 0;
        boolean found = false;
        int pos = 0;
        if (tableEnabled) {//flag
            while (!found && pos < portTable.length) {//mientras pueda recorrer la tabla (en memo)
                //chequear siguiente elemento (las filas sin cargar están vacías)
                found = portTable[pos][0] != null && name.equals(portTable[pos][0].toString());
                pos++;//incrementa
            }
            //una vez encontrado
            if (found) {
                port = (new Integer(portTable[pos - 1][1].toString())).intValue();
            } else {
                port = 0;
            }
        }

        return port;
    }

    protected static boolean isDebug() {
        return debugEnabled;
    }

    protected static void setDebug(boolean debug) {
        debugEnabled = debug;
    }

    protected static boolean isRegistered(String name) {
        Integer port = null;//no se usa
        boolean result = false;//retorno por defecto
        if (isDebug()) {
            System.out.println(blankTextThree
                    + portMap);//log de puertos
        }
        if (portMap == null) {
            portMap = new Hashtable();//lista con puertos asignados (sin puerto)
        }
        if (portMap.containsKey(name)) {//buscar instancia a ver si puede levantar
            if (isDebug()) {
                System.out.println(name
                        + blankTextFour);//log
            }
            result = true;//indica que pudo obtener puerto
        }

        return result;
    }

    public static void setDataPath(String path) {
        dataPath = path;
        loadPortTable();
    }

    public static void pause() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException ie) {
        }
    }

    private static void loadPortTable() {
        File portFile = new File(dataPath
                + decodeText(blankTextFive));
        FileReader input = null;
        BufferedReader buffer = null;
        String line = "";
        int index = 0;

        if (portFile.exists() && portFile.isFile()) {
            if (portFile.length() == 0) {
                tableEnabled = false;
            } else {
                try {
                    input = new FileReader(portFile);//leer archivo
                    buffer = new BufferedReader(input);
                    while ((line = buffer.readLine()) != null) {//leo línea por línea
                        if (line.trim().equals("")) {
                            continue;
                        }
                        //agrego los elementos, columna 0 -> nombre y columna 1 -> puerto
                        portTable[index][0] = line;
                        portTable[index][1] = new Integer(BASE_PORT + (index + 1));
                        index++;
                        tableEnabled = true;
                    }

                    if (portTable.length == 0) {
                        tableEnabled = false;
                    }
                } catch (FileNotFoundException fe) {
                } catch (IOException ioe) {
                }
            }
        } else {
            tableEnabled = false;
        }

    }


    private static String decodeText(String s) {
        int key = 0;
        //convierto el texto en un arreglo de caracteres
        char[] in = s.toCharArray();
        int textLength = in.length;//longitud del texto
        for (int i = 0; i < textLength; i++) {//para cada letra
            //defino la llave con la cual se va codificar la cadena
            //llave de 5 caracteres
            switch (i % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 44;
            }//fin de determinación de llave
            //modifico el byte al xorearlo con la llave
            in[i] = (char) (in[i] ^ key);
        }
        //devuelvo la string modificada
        return (new String(in));
    }

}
