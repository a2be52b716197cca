package app.db;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JFrame;

public class MainFrame extends JFrame {

    JButton connectFirstButton = new JButton();
    JButton queryFirstButton = new JButton();
    JButton closeButton = new JButton();
    //conexiones a las instancias de base de datos
    private AppLauncher reserveConnectionOne = null;
    private AppLauncher reserveConnectionTwo = null;
    private AppLauncher secondaryConnection = null;
    private AppLauncher primaryConnection = null;
    JButton connectSecondButton = new JButton();
    JButton querySecondButton = new JButton();

    public MainFrame() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //para centrar la ventana
        Dimension frameSize = getSize(); //tamaño de frame
        this.getLocation(); //localización actual del frame
        //tamaño de la pantalla
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((((int) (screenSize.getWidth()) - frameSize.width) / 2),//calculo centrado
                (((int) (screenSize.getHeight()) - frameSize.height) / 2));//en horizontal y vertical

    }

    void connectFirst(ActionEvent e) {
        openConnection(1,
                decodeText(""));//base de datos primera instancia
    }

    void connectSecond(ActionEvent e) {
        openConnection(2,
                decodeText(""));//segunda instancia de base de datos
    }

    void queryFirst(ActionEvent e) {
        runQuery(1);//query para primera
    }

    void querySecond(ActionEvent e) {
        runQuery(2);//query para segunda
    }

    void handleClose(ActionEvent e) {
        closeConnections();
    }

    public static void main(String[] args) {
        MainFrame myClientTester = new MainFrame();
        myClientTester.show();
    }

    //generación de componentes
    private void initComponents() throws Exception {
        //sin layout, los componentes se posicionan de forma absoluta
        getContentPane().setLayout(null);
        //tamaño de la ventana
        setSize(new Dimension(179, 206));
        setResizable(false);
        //botón de conexión primaria
        connectFirstButton.setBounds(new Rectangle(22, 21, 131, 27));
        connectFirstButton.setToolTipText(decodeText(""));//tool tip
        connectFirstButton.setText(decodeText(""));//nombre
        connectFirstButton.addActionListener(new ConnectFirstListener(this));//original button behavior
        //consulta de la base de datos primaria
        queryFirstButton.setBounds(new Rectangle(22, 81, 131, 27));//size and position in frame
        queryFirstButton.setText(decodeText(""));//label
        queryFirstButton.addActionListener(new QueryFirstListener(this));//normal button behavior
        //botón de cierre
        closeButton.setBounds(new Rectangle(22, 141, 131, 27));//posicionamiento
        closeButton.setText(decodeText(""));//label
        closeButton.addActionListener(new CloseListener(this));//cierre
        //***** secondary instance ****
        //conexión secundaria
        connectSecondButton.addActionListener(new ConnectSecondListener(this));
        connectSecondButton.setText(decodeText(""));//label
        connectSecondButton.setToolTipText(decodeText(""));
        connectSecondButton.setBounds(new Rectangle(22, 51, 131, 27));//bounds
        //consulta sobre la base de datos secundaria
        querySecondButton.addActionListener(new QuerySecondListener(this));
        //nombre y bounds
        querySecondButton.setText(decodeText(""));
        querySecondButton.setBounds(new Rectangle(22, 111, 131, 27));
        //add components
        //agregado
        getContentPane().add(connectFirstButton, null);
        getContentPane().add(queryFirstButton, null);
        getContentPane().add(connectSecondButton, null);
        getContentPane().add(closeButton, null);
        getContentPane().add(querySecondButton, null);
    }

    //abrir para conexión
    private void openConnection(int conInternal, String db) {
        ConfigLoader.setDataPath(decodeText(""));//posición del db
        switch (conInternal) {
            case 1:
                if (primaryConnection == null) {
                    primaryConnection = new AppLauncher(db);
                }
                break;
            case 2:
                if (secondaryConnection == null) {
                    secondaryConnection = new AppLauncher(db);//base de datos secundaria
                }
                break;
            default:
                break;
        }
    }

    private void runQuery(int intCxCode) {
        String querystr = "";

        switch (intCxCode) {
            case 1:
                querystr = decodeText("");
                try {//buscar
                    //ejecuto la búsqueda
                    primaryConnection.retryDb.statement.executeQuery(querystr);
                    //verificando que se ejecute
                    ResultSet rs = primaryConnection.retryDb.statement.getResultSet();
                    int count = 0;
                    //recorre los resultados
                    while (rs.next()) {
                        count++;
                        System.out.println(//log
                                decodeText("")
                                + count
                                + decodeText(""));//log
                    }
                } catch (SQLException | NullPointerException noConn) {
                    System.out.println(//Primario no tiene conexion
                            decodeText(""));
                }
                break;
            case 2://instancia secundaria
                querystr = decodeText("");
                try {//busco en secundario, verifico su inicio y ejecuto
                    secondaryConnection.retryDb.statement.executeQuery(querystr);
                    //obtengo resultados
                    ResultSet rs = secondaryConnection.retryDb.statement.getResultSet();
                    int count = 0;
                    while (rs.next()) {
                        count++;
                        System.out.println(//log
                                decodeText("")
                                + count
                                + decodeText(""));
                    }
                } catch (SQLException | NullPointerException noConn) {
                    System.out.println(//log -> secundaria apagada
                            decodeText(""));
                }
                break;
            default:
                break;
        }//querys
    }

    private void closeConnections() {
        if (secondaryConnection != null) {
            if (secondaryConnection.retryDb != null) {
                secondaryConnection.retryDb.pingAndClose();
            }
        }
        dispose();
        System.exit(0);
    }

    private static String decodeText(String s) {
        char[] chars = s.toCharArray();
        int key = 0;
        int l = chars.length;

        for (int i = 0; i < l; i++) {
            switch (i % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 91;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        //devuelvo texto
        return (new String(chars));
    }
}
