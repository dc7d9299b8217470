/*
 * Contract a view publishes as an OSGi service: a main Swing panel, components whose UI needs
 * refreshing, a label, description and events, plus hooks to save an application into a
 * SavingContainer and to be told an application was loaded under a label.
 */
package analysis.apview.osgi;

import analysis.apanalysis.BasicInformation;
import analysis.apanalysis.EventSender;
import analysis.apanalysis.event.AnalysisEvent;
import analysis.apapplication.application.Application;
import analysis.apview.util.SavingContainer;

import java.awt.Component;

import javax.swing.JPanel;

public interface ViewBundle extends BasicInformation, EventSender {

    public JPanel getMainView();

    public void saveApplication(SavingContainer savingContainer);

    public void isLoadedApplication(Application application, String label);

    public Component[] getComponentsToUpdateUI();

    public String getLabel();

    public String getDescription();

    public AnalysisEvent[] getEvents();
}
