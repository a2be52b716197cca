/*
 * Polls the frame's session monitor on each action event and does nothing until the monitor
 * reports ready. Once it is ready, it shows the monitor's session and replaces the splash label
 * with a new icon label. That label sits with the logo inside a null-layout panel. It then
 * refreshes the title and stops the frame's clock timer.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

/** Action attendante de la minuterie de vérification d'initialisation.
 * 
 */
class LoadingIconAction implements ActionListener {

	private final MainFrame owner;
	
	public LoadingIconAction(MainFrame mainframe) {
		owner = mainframe;
	}
	
	public void actionPerformed(ActionEvent evt) {
		SessionMonitor monitor = MainFrame.getSessionMonitor(owner);
		if (monitor.isReady()) {
			int oldStat = monitor.status;
			
			MainFrame.setActiveView(owner, monitor.getSession());
			
			// Éliminer le splash et planter le logo.
			owner.contentPanel.remove(owner.splashLabel);
			owner.splashLabel = null;
			
			// Both layered components are sized to the whole screen minus the toolbar height, not
			// to the frame.
			Dimension frameSize =
				owner.getToolkit().getScreenSize();
			Dimension panelSize = owner.contentPanel.getSize(); 
			owner.splashLabel = new JLabel(Launcher.loadIcon(xorDecode("")));
						
			int logoH = owner.logoLabel.getIcon().getIconHeight();
			int logoW = owner.logoLabel.getIcon().getIconWidth();
			
			owner.logoPanel.setBounds(0, 0,
					frameSize.width, frameSize.height - (int)owner.toolBar.getBounds().getHeight());

			owner.splashLabel.setBounds(0, 0,
					frameSize.width, frameSize.height - (int)owner.toolBar.getBounds().getHeight());
			
			// Pins the logo to the content panel's bottom-right corner, using the size read before
			// the logo panel was added; with a null layout these bounds stay as set.
			owner.logoLabel.setBounds(panelSize.width - logoW, panelSize.height - logoH, logoW, logoH);
			owner.logoPanel.setLayout(null);
			
			owner.splashLabel.setOpaque(false);
			owner.logoLabel.setOpaque(false);
			
			owner.logoPanel.add(owner.logoLabel);
			owner.logoPanel.add(owner.splashLabel);
			
			owner.contentPanel.add(owner.logoPanel, null);
			
			MainFrame.invokeRefreshTitle(owner);
			MainFrame.getClockTimer(owner).stop();
		}
	}

	/**
	 * Builds a string of the same length by XORing each char with one of five fixed keys, chosen
	 * by its index mod 5.
	 */
	private static String xorDecode(String cipher) {
		char[] data = cipher.toCharArray();
		for (int index = 0, total = data.length; index < total; index++) {
			char symbol = data[index];
			switch (index % 5) {
				case 0: symbol ^= '>'; break;
				case 1: symbol ^= 0x0f; break;
				case 2: symbol ^= 'g'; break;
				case 3: symbol ^= 0x52; break;
				default: symbol ^= '+'; break;
			}
			data[index] = symbol;
		}
		return new String(data);
	}
}
