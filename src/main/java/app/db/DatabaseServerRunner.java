package app.db;

import hsqldb.Server;

public class DatabaseServerRunner implements Runnable {

    private String[] arguments;//carga los argumentos
    //configuración donde se guarda el estado de la conexión
    private ConfigLoader settings = new ConfigLoader();

    public DatabaseServerRunner(String[] args) {
        storeArguments(args);//load
    }

    public void run() {
        Server hsqldbServer = new Server(arguments);
        settings.connected = hsqldbServer.bConectado;
        //debug
        if (ConfigLoader.isDebug()) {
            System.out.println(decodeText("")//log
                    + hsqldbServer.bConectado);
        }
    }

    //Guarda en arreglo de configuración
    private void storeArguments(String[] args) {
        //guardo los argumentos
        arguments = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            arguments[i] = args[i];
            if (ConfigLoader.isDebug()) {//debug
                System.out.println(
                        decodeText("")//log
                        + i
                        + decodeText("")
                        + arguments[i]);
            }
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
                    key = 114;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 83;
            }//fin de determinación de llave
            //modifico el byte al xorearlo con la llave
            in[i] = (char) (in[i] ^ key);
        }
        //devuelvo la string modificada
        return (new String(in));
    }

}
