/*
 * Runs a kilometre logbook on a mobile phone. Trips are typed into a form, confirmed in an alert
 * and stored as semicolon-separated records in the "TripCollector" record store. Personal details
 * are kept as one record in "SetupCollector", and a usage counter is kept in "SMSYes".
 * commandAction is the single listener; it picks the action from which cached screen is showing
 * and which command fired. Screens are built lazily by getters that keep them in fields, so a
 * screen that must show fresh data is set to null before it is requested again. The log can be
 * viewed on a form or written to a text file; both readers split records on ';', which is why both
 * input forms refuse text that contains that character.
 */
import a.a.a.a.b_2;
import a.a.a.a.b.a_2;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Spacer;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * The MIDlet is its own CommandListener. Every screen built by the getters registers this object,
 * so all user actions reach commandAction, which tells screens apart by comparing references with
 * the cached fields.
 */
public class KmLogger extends MIDlet   implements CommandListener 
{
    private Form aboutForm;
    private StringItem aboutText;
    private Alert confirmAlert;
    private Form kmForm;
    private StringItem blankItem;
    private TextField startKmField;
    private Spacer spacerAfterDestination;
    private TextField endKmField;    
    private Spacer spacerAfterBlank;
    private StringItem statusItem;
    private Spacer spacerAfterEndKm;
    private ChoiceGroup tripTypeChoice;
    private Spacer spacerAtEnd;
    private TextField departureField;
    private TextField destinationField;    
    private List mainMenu;
    private Form setupForm;
    private TextField surnameField;
    private TextField firstNameField;
    private TextField titleField;
    private Spacer spacerAfterSurname;
    private Spacer spacerBeforeTelephone;
    private TextField telephoneField;
    private TextField registrationField;
    private Spacer spacerBeforeTax;
    private TextField taxField;
    private TextField companyNameField;
    private TextField companyDetailsField;
    private StringItem headerItem;
    private Form helpForm;
    private StringItem helpText;
    private Alert deleteAlert;
    private a_2 fileBrowser; 
    private Alert exportAlert;     
    private b_2 splashScreen;
    private Form logBookForm;
    private StringItem logBookText;
    private Command backAboutCommand;
    private Command backConfirmCommand;
    private Command saveConfirmCommand;
    private Command backKmCommand;
    private Command backLogCommand;
    private Command saveKmCommand;
    private Command exitCommand;
    private Command saveSetupCommand;
    private Command backSetupCommand;
    private Command backHelpCommand;
    private Command okDeleteCommand;
    private Command saveFileCommand;
    private Command backDeleteCommand;
    private Command backExportCommand;
    private Command okExportCommand;
    private Command cancelFileCommand;        
    private Font defaultFont;
    private Image logoImage;
    private Image buttonImage;
    private Font smallFont;    
    /**
     * The pending trip values. The km form's Save fills them, getConfirmAlert shows them, and the
     * confirm alert's Save writes them as one record and resets them to empty. startKm is also
     * reused there to build the record string before that reset.
     */
    String startKm = "";    
    String endKm = ""; 
    /**
     * Last setup record built by the Settings save, made of nine ';'-separated fields in the order
     * title, first name, surname, telephone, registration, tax, company name, company details and
     * email.
     */
    String setupRecord  = "";     
    String departureValue = "";
    String destinationValue = "";    
    String tripType = "";
    /**
     * Shared handle reused by several methods for whichever store they open. Each method opens it
     * again before use, so nothing a previous method left in it is relied on.
     */
    RecordStore currentStore = null;
    RecordStore setupLogStore = null;    
    RecordStore spareStore = null;
    RecordStore tripStore = null;    
    RecordStore tripLogStore = null;
    RecordStore setupStore = null;
    RecordStore smsStore = null;
    byte[] pendingRecord = null;
    byte[] spareBytes = null;
    /**
     * Set to false when opening or reading a record store fails in one of the handlers; the
     * failing step is otherwise only printed or skipped.
     */
    boolean storeAvailable = true;    
    /**
     * Replaced with the current time by the log readers and the Enter-km path; exportLogBook takes
     * the month and day for the file name from its toString text.
     */
    Date currentDate;   
    String spareNote = "";
    int[] kmValues = new int[100];
    int kmCount = 0;   
    /**
     * Set by pauseApp and cleared by startApp, so that a restart after a pause skips the splash
     * screen.
     */
    private boolean paused = false;    
    String emptyText = ""; 
    /**
     * Usage counter loaded from "SMSYes" when getMainMenu first builds the list. A value of 99
     * keeps the plain title and is never decremented. A value of 0 switches to the reduced menu,
     * and values in between are decremented and stored again each time the menu is built.
     */
    int remainingTries = 99;    
    int spareCount = 0;
    String telephoneValue = "";
    String firstNameValue = "";
    String spareText = "";
    String registrationValue = "";
    
    
    /**
     * Called only on a first start from startApp, before the splash screen. It has an empty body.
     */
    private void initApp()
    {            
    }
    
    
    /**
     * First screen of a fresh start; the splash screen's command later leads to the main menu
     * through commandAction.
     */
    public void showSplash()
    {
        this.showScreen(null, this.getSplashScreen());
    }
    
    
    /**
     * Called from startApp instead of initApp and showSplash when the MIDlet comes back from a
     * pause. Its body is empty, so no screen is rebuilt or reset.
     */
    public void resumeApp()
    {        
    }
    
    
    /**
     * With an alert, Display.setCurrent(alert, next) shows the alert first and makes next current
     * once the alert is dismissed. Without one, next is shown straight away. Every screen change
     * in the class goes through here.
     */
    public void showScreen(Alert alert, Displayable nextDisplayable)
    {
        Display display = getDisplay();
        
        if(alert == null)
        {
            display.setCurrent(nextDisplayable);
        }
        else
        {
            display.setCurrent(alert, nextDisplayable);
        }
    }
    
        
    /**
     * Dispatches first on the displayable that raised the command and then on the command. Because
     * screens are compared by reference, a screen rebuilt after its field was set to null is still
     * matched, since the field then holds the new object.
     */
    public void commandAction(Command command, Displayable displayable)
    {
        if (displayable == this.aboutForm)
        {
            if (command == this.backAboutCommand)
            {
                this.showScreen(null, this.getMainMenu());
            }            
        }     
        else 
        if (displayable == this.deleteAlert)
        {
            // Back and Ok of the delete confirmation. Only Ok removes data.
            if (command == this.backDeleteCommand)
            {
                /**
                 * 
                 * back
                 * 
                 */
                
                this.showScreen(null, this.getMainMenu());
            }
            else
            if (command == this.okDeleteCommand)
            {
                /**
                 * 
                 * delete log
                 * 
                 */

                try {
                    // Deleting the whole trip store removes every trip at once and leaves the
                    // setup and usage stores untouched. The next opener creates an empty store
                    // whose record IDs start again at 1, which the log readers rely on when they
                    // read IDs 1 to getNumRecords. A failure, for example while the store is held
                    // open, is only printed.
                    RecordStore.deleteRecordStore("TripCollector");
                    System.out.println("Successfully Deleted The Record");
                } catch (Exception e) {
                    System.out.println(e);
                }
                this.showScreen(null, this.getMainMenu());
            }              
        }
        else
        if (displayable == this.exportAlert)
        {
            // Back returns to the menu with no file written. Ok moves on to the browser, whose
            // Save command triggers exportLogBook.
            if (command == this.backExportCommand)
            {
                /**
                 * 
                 * back
                 * 
                 */
                
                this.showScreen(null, this.getMainMenu());
            }
            else
            if (command == this.okExportCommand)
            {
                /**
                 * 
                 * ok
                 * 
                 */
                
                this.showScreen(null, this.getFileBrowser());
            }            
        } 
        else 
        if (displayable == this.confirmAlert)
        {
            // Back and Save of the confirmation alert. Both paths set confirmAlert to null,
            // because its message text is fixed when getConfirmAlert builds it.
            if (command == this.backConfirmCommand)
            {
                /**
                 * 
                 * back
                 * 
                 */
                
                this.confirmAlert = null;
                // The km form is cached and its text fields still hold the entered values, so the
                // user can correct them and press Save again, which builds a new alert from the
                // updated values.
                this.showScreen(null, this.getKmForm());
            }
            else
            if (command == this.saveConfirmCommand)
            {
                /**
                 * 
                 * save
                 * 
                 */
                
                //
                //Get today's date
                //
                Calendar today = Calendar.getInstance();       
                // Day of month padded to two digits: day 5 gives "05", while day 17 stays "17".
                String day = "";
                int tempday = today.get(Calendar.DAY_OF_MONTH);
                if (tempday < 10)
                {
                    day = "0"+tempday;
                }
                else
                {
                    day = ""+tempday;
                }
                String monthOfYear = ""; 
                // Calendar.MONTH counts from 0, so one is added before the value is mapped to a
                // three-letter label by the chain of checks for 1 to 12.
                int month  = today.get(Calendar.MONTH) + 1;
                if (month == 1)
                {
                    monthOfYear = "Jan";
                }
                if (month == 2)
                {
                    monthOfYear = "Feb";
                }                
                if (month == 3)
                {
                    monthOfYear = "Mar";
                }
                if (month == 4)
                {
                    monthOfYear = "Apr";
                }
                if (month == 5)
                {
                    monthOfYear = "May";
                }
                if (month == 6)
                {
                    monthOfYear = "Jun";
                }
                if (month == 7)
                {
                    monthOfYear = "Jul";
                }
                if (month == 8)
                {
                    monthOfYear = "Aug";
                }
                if (month == 9)
                {
                    monthOfYear = "Sep";
                }
                if (month == 10)
                {
                    monthOfYear = "Okt";
                }
                if (month == 11)
                {
                    monthOfYear = "Nov";
                }
                if (month == 12)
                {
                    monthOfYear = "Dec";
                }
                int year = today.get(Calendar.YEAR);
                // Date text stored as the first field of the record. Day 5 of the third month
                // gives "Mar 05 , " followed by the year. It contains no ';', so it does not
                // disturb the field splitting done by the readers.
                String logDate = monthOfYear+" "+day+" , "+year;
                //
                // Open the appropriate record store
                //
                int recordID=0;
                // The end km of the latest trip: empty while that trip is still open, and "-" when
                // there is no trip yet.
                String lastEndKm = "-";
                // storeExists opens the store with creation enabled, so the store is present once
                // this check has run; the branch is entered whenever storeExists returns true.
                if (storeExists("TripCollector"))
                { 
                    try{
                        tripStore = RecordStore.openRecordStore("TripCollector", false);
                    } 
                    catch (Exception e) { storeAvailable = false; }
                    try
                    {
                        // The latest trip is the record with the highest ID, and its end km is the
                        // fourth field.
                        recordID = tripStore.getNextRecordID()-1;
                        // With a latest record "D;B;1200;;Home;;" the three cuts leave ";Home;;",
                        // so lastEndKm becomes "" and the trip counts as open. On an empty store
                        // recordID is 0, getRecord throws, the exception is swallowed and
                        // lastEndKm keeps "-", which leads to an append.
                        String lastTrip = new String(tripStore.getRecord(recordID));
                        for (int h=1; h<=3; h++)
                        {
                            lastTrip = lastTrip.substring(lastTrip.indexOf(";")+1);
                        }
                        lastEndKm = lastTrip.substring(0, lastTrip.indexOf(";"));
                    }
                    catch (Exception e) { }
                    //
                    //Save record as date;type;start km;end km;departure;destination;
                    //
                    startKm = tripType+";"+startKm+";"+endKm+";"+departureValue+";"+destinationValue;
                    // With type B, start 1200, end 1250, departure Home and destination Office,
                    // startKm now holds "B;1200;1250;Home;Office". This line puts the date in
                    // front and a closing ';' at the end, giving six fields, each followed by ';'.
                    startKm = logDate+";"+startKm+";";
                    // Bytes in the platform default encoding; the readers turn them back with new
                    // String(byte[]), which uses the same default.
                    pendingRecord = startKm.getBytes();                
                    // Completing an open trip overwrites its record.
                    if (lastEndKm.equals(""))
                    {
                        try
                        {
                            // recordID is the ID read above, so the overwrite replaces the very
                            // record whose end km was empty. Its date becomes the completion date,
                            // and any field changed on the form replaces the stored one.
                            tripStore.setRecord(recordID, pendingRecord, 0, pendingRecord.length);
                        }
                        catch (Exception e)
                        {
                            System.out.println("Add Failed");
                        }
                    }
                    else
                    {
                        try
                        {
                            // Every other confirmed save appends a new record. The record with
                            // the highest ID is therefore the latest trip, and the Enter-km path
                            // reads it to prefill the form.
                            tripStore.addRecord(pendingRecord, 0, pendingRecord.length);
                        }
                        catch (Exception e)
                        {
                            // A failed append is only printed. The fields are still reset below
                            // and the menu is shown, so the trip is lost without a message on
                            // screen.
                            System.out.println("Add Failed");
                        }
                    }
                    try
                    {
                        // Closed here because every reader opens this store itself; the trip count
                        // and latest-record lookups in other methods open their own handle.
                        tripStore.closeRecordStore();
                    }
                    catch (RecordStoreException recordStoreException)
                    {
                        recordStoreException.printStackTrace();
                    }
                }
                //
                // reset the fields
                //
                startKm = "";
                // Reset so that a later trip does not carry over these values. The km form's text
                // fields are not cleared here; the Enter-km menu path fills them again from the
                // latest record before it shows the form.
                endKm = "";
                departureValue = "";
                destinationValue = "";
                tripType = "";
                this.confirmAlert.setString("");
                startKm = "";
                endKm = "";
                departureValue = "";
                destinationValue = "";
                tripType = "";
                // Dropping the alert makes the next confirmation rebuild its message from the new
                // pending values instead of showing the saved trip.
                this.confirmAlert = null;
                this.showScreen(null, this.getMainMenu());
            }
        }
        else
        if (displayable == this.fileBrowser)
        {
            if (command == a_2.a)
            {
                /**
                 * 
                 * directory chosen
                 * 
                 */
            }
            else
            if (command == this.cancelFileCommand)
            {
                /**
                 * 
                 * cancel
                 * 
                 */
                
                this.showScreen(null, this.getMainMenu());
            }   
            else
            if (command == this.saveFileCommand)
            {
                /**
                 * 
                 * save log
                 * 
                 */
                
                try
                {
                    // Writes the log into the directory taken from the browser title. Any
                    // IOException from opening, creating or writing the file is printed, and the
                    // menu is shown either way.
                    this.exportLogBook();
                }
                catch (IOException iOException)
                {
                    System.out.println(iOException);                    
                }
                this.showScreen(null, this.getMainMenu());
            }                                
        }
        else        
        if (displayable == this.helpForm)
        {
            if (command == this.backHelpCommand)
            {
                /**
                 * 
                 * back
                 * 
                 */
                
                this.showScreen(null, this.getMainMenu());
            }           
        }
        else
        if (displayable == this.mainMenu)
        {
            // An IMPLICIT List reports the choice of an entry as List.SELECT_COMMAND, so picking
            // any menu line arrives here and is resolved by its label text.
            if (command == List.SELECT_COMMAND)
            {
                /**
                 * 
                 * different options
                 * 
                 */
                
                this.handleMenuSelection();
            }
            else
            if (command == this.exitCommand)
            {
                /**
                 * 
                 * exit
                 * 
                 */
                
                this.exitApp();
            }            
        }
        else
        if (displayable == this.logBookForm)
        {
            if (command == this.backLogCommand)
            {
                // Dropping the form makes the next View log book call rebuild it from the stores,
                // so trips saved since then appear.
                this.logBookForm = null;

                /**
                 * 
                 * back
                 * 
                 */
                
                this.showScreen(null, this.getMainMenu());
            }
        }
        else
        if (displayable == this.setupForm)
        {
            // Back leaves the form cached with its unsaved text; the next Settings selection
            // overwrites that text from the stored record.
            if (command == this.backSetupCommand)
            {
                /**
                 * 
                 * back
                 * 
                 */
   
                this.showScreen(null, this.getMainMenu());
           }
            else
            if (command == this.saveSetupCommand)
            {
                /**
                 * 
                 * save
                 * 
                 */
                String titleContent = this.getTitleField().getString();
                // Each empty field is replaced by a placeholder, "-" for text and "0" for the
                // telephone number, so every one of the nine stored fields holds at least one
                // character.
                if(titleContent.length() <= 0)
                {
                    titleContent = "-";
                }                
                this.firstNameValue = this.getFirstNameField().getString();
                if(this.firstNameValue.length() <= 0)
                {
                    this.firstNameValue = "-";
                }                
                String surnameContent = this.getSurnameField().getString();
                if(surnameContent.length() <= 0)
                {
                    surnameContent = "-";
                }
                this.telephoneValue = this.getTelephoneField().getString();  
                if(this.telephoneValue.length() <= 0)
                {
                    this.telephoneValue = "0";
                }
                this.registrationValue = this.getRegistrationField().getString();
                if(this.registrationValue.length() <= 0)
                {
                    this.registrationValue = "-";
                }
                String taxContent = this.getTaxField().getString();
                if(taxContent.length() <= 0)
                {
                    taxContent = "-";
                }
                String companyContent = this.getCompanyNameField().getString();
                if(companyContent.length() <= 0)
                {
                    companyContent = "-";
                }
                String companyDetailsContent = this.getCompanyDetailsField().getString();
                if(companyDetailsContent.length() <= 0)
                {
                    companyDetailsContent = "-";
                }
                // The form has no email input, so this field is stored as "-". It keeps the record
                // at nine fields; the readers stop at the ';' that ends the company details and
                // rely on a field following it.
                String emailText = "";
                if(emailText.length() <= 0)
                {
                    emailText = "-";
                }
                // A ';' inside any field would add a separator and shift every later field when
                // the record is read. Such input sets blnError, which blocks both the store write
                // and leaving the form.
                boolean blnError = false;
                if(titleContent.indexOf(";")>=0)
                {
                    blnError=true;
                }                
                if(surnameContent.indexOf(";")>=0)
                {
                    blnError=true;
                }                
                if(this.firstNameValue.indexOf(";")>=0)
                {
                    blnError=true;
                }                
                if(this.telephoneValue.indexOf(";")>=0)
                {
                    blnError=true;
                }                
                if(this.registrationValue.indexOf(";")>=0)
                {
                    blnError=true;
                }                
                if(taxContent.indexOf(";")>=0)
                {
                    blnError=true;
                }                
                if(companyContent.indexOf(";")>=0)
                {
                    blnError=true;
                }                
                if(companyDetailsContent.indexOf(";")>=0)
                {
                    blnError=true;
                }                
                if(emailText.indexOf(";")>=0)
                {
                    blnError=true;
                }                
                //
                // Open the appropriate record store
                //
                try{
                    // Either branch leaves setupStore open, because storeExists has already
                    // created a missing store; the open with creation enabled in the else branch
                    // only matters if that failed.
                    if (this.storeExists("SetupCollector"))
                    {
                        setupStore = RecordStore.openRecordStore("SetupCollector", false);
                    }
                    else
                    {    
                        setupStore = RecordStore.openRecordStore("SetupCollector", true);
                    }
                } 
                catch (Exception e) { storeAvailable = false; }
                //
                //Save record
                //
                setupRecord = titleContent + ";"+this.firstNameValue +";"+surnameContent +";"+this.telephoneValue +";"+this.registrationValue +";"+taxContent+";"+companyContent +";"+companyDetailsContent +";"+emailText;
                // With title "Dr", first name "A", surname "B" and the other fields empty,
                // setupRecord reads "Dr;A;B;0;-;-;-;-;-".
                byte[] pendingRecord2 = setupRecord.getBytes();                
                try
                {
                    // The store keeps a single record. The first save adds it, and later saves
                    // overwrite the record with the highest ID, which is the one every reader
                    // loads. A record with a ';' in a field is not stored.
                    if (blnError==false && setupStore.getNumRecords()==0)
                    {
                        // First save on an empty store. The record gets the next free ID, which
                        // getNextRecordID()-1 then points at for every reader.
                        setupStore.addRecord(pendingRecord2, 0, pendingRecord2.length);                    
                    }
                    else if (blnError==false)
                    {
                        // Later saves overwrite the record with the highest ID in place, so the
                        // store keeps one record however often Settings is saved.
                        setupStore.setRecord(setupStore.getNextRecordID()-1, pendingRecord2, 0, pendingRecord2.length);
                    }
                }
                catch (Exception e)
                {
                    // A failed write is only printed. The form is still left and cleared below
                    // when blnError is false.
                    System.out.println("Add Failed");
                }
                try
                {
                    setupStore.closeRecordStore();
                }
                catch (RecordStoreException recordStoreException)
                {
                    recordStoreException.printStackTrace();
                }              
                // a matching key entered as telephone number resets the number of tries
                if(this.remainingTries!=99)
                {
                    // The key check runs only while a count is being kept, that is while
                    // remainingTries differs from 99, and only for a non-empty telephone field.
                    if("111".length()>0)
                    {
                        if (this.getTelephoneField().getString().length()>0)
                        {                    
                            int intResetNumber = 9999;
                            try
                            {
                                // The telephone text must parse as an int. A value that is not
                                // numeric or is too large throws NumberFormatException, which is
                                // caught below and printed as "Wrong key".
                                int phone = Integer.parseInt(this.getTelephoneField().getString());  
                                // size() of a TextField is the length of its current text. value
                                // is therefore the registration length minus the product of the
                                // first-name and surname lengths, and the sum with the telephone
                                // number is compared against fixed constants.
                                int firstNameSize = getFirstNameField().size();
                                int surnameSize = getSurnameField().size();
                                int value = getRegistrationField().size() - firstNameSize * surnameSize;
                                if(phone + value - 5984325 == intResetNumber)
                                {
                                    //
                                    //Reset number of tries left
                                    //
                                    remainingTries = 99;
                                    // After a match, remainingTries was set back to 99 just above,
                                    // and a "99" record is appended here. It becomes the record
                                    // with the highest ID, which getMainMenu reads as the current
                                    // count.
                                    byte[] pendingRecord3 = null;
                                    try
                                    {
                                        if (this.storeExists("SMSYes"))
                                        {
                                            smsStore = RecordStore.openRecordStore("SMSYes", false);
                                        }
                                        else
                                        {    
                                            smsStore = RecordStore.openRecordStore("SMSYes", true);
                                        }
                                    } 
                                    catch (Exception e) { storeAvailable = false; }                                        
                                    String resetPeriodString = "99";
                                    pendingRecord3 = resetPeriodString.getBytes();
                                    try
                                    {
                                        // The menu list is cached in mainMenu, so the unrestricted
                                        // menu built from the new count appears only once
                                        // getMainMenu builds the list again.
                                        smsStore.addRecord(pendingRecord3, 0, pendingRecord3.length);                    
                                        smsStore.closeRecordStore();
                                    }
                                    catch (RecordStoreException recordStoreException)
                                    {
                                        recordStoreException.printStackTrace();
                                    }      
                                    try
                                    {
                                        smsStore.closeRecordStore();
                                    }
                                    catch (RecordStoreException recordStoreException)
                                    {
                                        recordStoreException.printStackTrace();
                                    }                                        
                                }
                            }
                            catch(NumberFormatException e)
                            {
                                System.out.println("Wrong key");
                            }
                        }
                    }
                }
                // The form is left only when the record was accepted. After a ';' error it stays
                // up with the warning title and the typed text intact, so the user can correct it.
                if(blnError==false)
                {
                    this.showScreen(null, this.getMainMenu());
                    //
                    // Clear the data form
                    //
                    this.getTitleField().setString("");
                    this.getFirstNameField().setString("");
                    this.getSurnameField().setString("");
                    this.getTelephoneField().setString("");
                    this.getRegistrationField().setString("");
                    this.getTaxField().setString("");
                    this.getCompanyNameField().setString("");
                    this.getCompanyDetailsField().setString("");
                    // Nulling the form makes getSetupForm build new items and load them from the
                    // stored record the next time Settings is opened.
                    this.setupForm = null;
                }
                else 
                {
                    // The warning goes in the form title, which is the only feedback for a
                    // rejected setup record.
                    this.setupForm.setTitle("Do not make use of a semicolon (;)");
                }
            }
        }
        else
        if (displayable == this.splashScreen)
        {
            // Leaving the splash screen builds the main menu for the first time, and that first
            // build reads and updates the usage counter in "SMSYes".
            if (command == b_2.a)
            {
                /**
                 * 
                 * back
                 * 
                 */
                
                this.showScreen(null, this.getMainMenu());
            }
        }
        else
        if (displayable == this.kmForm)
        {
            // Back clears only the two km fields. Departure and destination keep their text until
            // the Enter-km menu path overwrites them.
            if (command == this.backKmCommand)
            {
                /**
                 * 
                 * back
                 * 
                 */
                this.getStartKmField().setString("");
                this.getEndKmField().setString("");                

                this.showScreen(null, this.getMainMenu());                
            }
            else
            if (command == this.saveKmCommand)
            {
                /**
                 * 
                 * save
                 * 
                 */
                // Index 0 is "Business" (the default selection) and index 1 is "Private". Readers
                // treat only "P" as private.
                if (this.getTripTypeChoice().getSelectedIndex() == 0)
                {
                    this.tripType = "B";
                }
                else
                {
                    this.tripType = "P";
                }
                // The values are copied into the shared pending fields before validation, because
                // getConfirmAlert reads these fields and not the form.
                this.startKm = this.getStartKmField().getString();
                this.departureValue = this.getDepartureField().getString();
                this.destinationValue = this.getDestinationField().getString();
                this.endKm = this.getEndKmField().getString();
                // A start km is required; the end km may be left empty to record an open trip that
                // is completed later. Both parts of the condition reduce to an empty start km,
                // whatever the end km holds.
                if(((this.startKm.equals("")) && (this.endKm.equals(""))) || ((this.startKm.equals("")) && (!this.endKm.equals(""))))  
                {
                    // A rejected entry only sets the status line; the form stays up and nothing is
                    // stored. The status is cleared again by the Enter-km menu path.
                    this.getStatusItem().setText("The data entered, is wrong!");                    
                }
                else if(this.startKm.indexOf(";")>=0)
                {
                    this.getStatusItem().setText("The data entered, is wrong!");                    
                }
                else if(this.endKm.indexOf(";")>=0)
                {
                    this.getStatusItem().setText("The data entered, is wrong!");                    
                }
                else if(destinationValue.indexOf(";")>=0)
                {
                    this.getStatusItem().setText("The data entered, is wrong!");                    
                }
                else if(this.departureValue.indexOf(";")>=0)
                {
                    this.getStatusItem().setText("The data entered, is wrong!");                
                }
                else if((!this.endKm.equals(""))&&(Integer.parseInt(this.endKm)<(Integer.parseInt(this.startKm))))
                {
                    // Reached only with a non-empty start. An end below the start, such as start
                    // 1200 and end 1150, is refused; an equal end is allowed and gives a 0 km
                    // trip.
                    this.getStatusItem().setText("The data entered, is wrong!");                                    
                }
                else
                {
                    // getConfirmAlert builds its message from the pending fields only while
                    // confirmAlert is null, and both ways out of the alert set it back to null.
                    this.showScreen(null, this.getConfirmAlert());
                }
            }
        }
    }
    
        
    /**
     * Returns false for names longer than 32 characters, the MIDP limit for record store names.
     * Otherwise it opens with creation enabled, which creates a missing store, so the result is
     * false only if RecordStoreNotFoundException is thrown. Any other failure leaves the result
     * true.
     */
    public boolean storeExists(String rsName)
    {    
        boolean exists = true;
        RecordStore store = null;    
        if(rsName.length() > 32)
        {
            exists=false;
        }
        else {      
            try{
                store =  RecordStore.openRecordStore(rsName, true);
            } 
            catch(RecordStoreNotFoundException e) { exists=false; }
            catch(Exception e) { }
            finally {
                // Closes the handle opened above. When the open failed, store is still null and
                // the resulting exception is swallowed here.
                try {store.closeRecordStore();} catch(Exception e) { }
            }   
        }   
        return exists;
    }
    
    
    
    /**
     * Builds the whole log as one string and prints it to a new file. The personal details come
     * first, then a fixed-width table with one line per trip, then the private, business and
     * overall totals. Each file step throws an IOException naming the step that failed.
     */
    public void exportLogBook() throws IOException
    {
            
            this.currentDate = new Date();                            
            FileConnection _file = null;
            // logText collects the whole file text.
            String logText = "Name: ";                 
            OutputStream fos = null;
            try
            {
                _file = (FileConnection)Connector.open("file:///" + this.getFileBrowser().getTitle()+"logBook-"+(this.currentDate.toString()).substring(3, 7)+"-"+(this.currentDate.toString()).substring(7,10)+".txt");            
                // An export made on the same day as an earlier one has the same name. The old file
                // is removed first, because create() only succeeds when the file does not yet
                // exist.
                if (_file.exists())
                {
                    _file.delete();
                }
            }
            catch (Exception e2)
            {
                throw new IOException("writeToFile: Open Connector: "+e2.toString());
            }           
            try
            {
                _file.create();
            }
            catch (Exception e3)
            {
                throw new IOException("writeToFile: Check and create: "+e3.toString());
            }           
            try
            {
                fos = _file.openOutputStream();
            }
            catch (Exception e2)
            {
                throw new IOException("writeToFile: Open output stream: "+e2.toString());
            }                                 
            // All text goes out through this PrintStream in a single println call after the table
            // is complete.
            PrintStream ps = new PrintStream(fos);               
        
            int recordID=0;
            try
            {
                //
                // personal details from the setup record
                //
                if (this.storeExists("SetupCollector"))
                {
                    this.currentStore = RecordStore.openRecordStore("SetupCollector", false);
                }
                else
                {    
                    this.currentStore = RecordStore.openRecordStore("SetupCollector", true);
                }
                // Each pass reads the record with the highest ID. The setup store keeps a single
                // record, so the details are added once.
                for (int k =1; k<=this.currentStore.getNumRecords(); k++) 
                {
                    recordID = this.currentStore.getNextRecordID();
                    String record = new String(this.currentStore.getRecord(recordID-1));
                    String details = "";
                    // The first three fields, title, first name and surname, are joined by spaces
                    // after "Name:". The record "Dr;A;B;0;-;-;-;-;-" gives "Name: Dr A B", and the
                    // next five fields follow on labelled lines.
                    for (int h=1; h<=3; h++) 
                    {
                        // search for ; charater, substring, 
                        int az = record.indexOf(";");
                        details = details + " " + record.substring(0, az);
                        // Remove the added substring
                        record = record.substring(az+1);
                    }  
                    int iaz = record.indexOf(";");
                    details = details + "\n"+"Telephone number: "+ record.substring(0, iaz);
                    record = record.substring(record.indexOf(";")+1);
                    int iaz2 = record.indexOf(";");
                    details = details + "\n"+"Registration number: "+ record.substring(0, iaz2);
                    record = record.substring(record.indexOf(";")+1);
                    int iaz3 = record.indexOf(";");
                    details = details + "\n"+"Tax number: "+ record.substring(0, iaz3);
                    record = record.substring(record.indexOf(";")+1);
                    int iaz4 = record.indexOf(";");
                    details = details + "\n"+"Company name: "+ record.substring(0, iaz4);
                    record = record.substring(record.indexOf(";")+1);
                    int iaz5 = record.indexOf(";");
                    details = details + "\n"+"Company details: "+ record.substring(0, iaz5);
                    // The ninth field, email, is never printed; the company details stop at the
                    // ';' in front of it.
                    logText = logText + details;
                }
                try
                {
                    this.currentStore.closeRecordStore();
                }
                catch (RecordStoreException recordStoreException)
                {
                    recordStoreException.printStackTrace();
                }

                //
                // trip records
                //
                if (this.storeExists("TripCollector"))
                {
                    // storeExists has created the store if it was missing, so an empty trip store
                    // gives a table with a header, no rows and totals of 0.
                    this.currentStore = RecordStore.openRecordStore("TripCollector", false);
                }
                else
                {    
                    this.currentStore = RecordStore.openRecordStore("TripCollector", true);
                }
                String distanceText = "";
                String startText = "";
                String endText = "";
                String dateText = "";
                String departureText = "";
                String destinationText = "";
                String typeText = "";
                // Running sums in km, each trip adding end minus start. totalComplete ends as the
                // private total plus the business total.
                int totalCompletePrivate = 0;
                int totalCompleteBusiness = 0;
                int insertedStartKm = 0;
                int insertedEndKm = 0;
                int totalComplete = 0;
                String totalStart = "";
                
                // The header labels are spaced to sit over the padded columns built below.
                logText += "\n\nDate             Start km   End km     Private   Business   From                            To                             \n";
                String ruleLine = "-------------------------------------------------------------------------------------------------------------------------------";
                logText += ruleLine;
                // Record IDs are read as 1 to getNumRecords. This holds because trips are only
                // appended or overwritten and the whole store is deleted at once, so the IDs stay
                // contiguous from 1.
                for (int k =1; k<=this.currentStore.getNumRecords(); k++) 
                {
                    // Reads IDs 1 to getNumRecords directly, which needs the trip record IDs to
                    // have no gaps.
                    String record = new String(this.currentStore.getRecord(k));
                    //
                    // extract date
                    //
                    int az0 = record.indexOf(";");
                    dateText = record.substring(0, az0);
                    // Pads the date to 17 characters: the loop adds 17 minus the length spaces, so
                    // a 13-character date gets 4.
                    for (int h=dateText.length(); h<=16; h++)
                    {
                        dateText = dateText + " ";
                    }
                    record = record.substring(az0+1);
                    //
                    // extract trip type
                    //
                    int az = record.indexOf(";");
                    typeText = record.substring(0, az);
                    record = record.substring(az+1);
                    //
                    // extract start km
                    //
                    int az2 = record.indexOf(";");
                    startText = record.substring(0, az2);
                    startText.trim();
                    // The start km must parse as an int. The km form accepts only numeric text and
                    // rejects an empty start, so stored records hold a number here.
                    insertedStartKm = Integer.parseInt(startText);
                    // Longer values are cut to 10 characters. Shorter ones are padded to 11, so
                    // "1200" becomes "1200" followed by 7 spaces.
                    if (startText.length()>10)
                    {
                        startText = startText.substring(0, 10);
                    }
                    else
                    {
                        for (int e=startText.length(); e<=10; e++)
                        {
                            startText = startText + " ";
                        }
                    }                                                                        
                    record = record.substring(az2+1);
                    //
                    // extract end km
                    //
                    int az7 = record.indexOf(";");
                    endText = record.substring(0, az7);
                    endText.trim();
                    // An open trip, whose end km is still empty, counts as 0 km.
                    insertedEndKm = insertedStartKm;
                    if (endText.length()>0)
                    {
                        insertedEndKm = Integer.parseInt(endText);
                    }
                    // Same width rule as the start km. An empty end km of an open trip becomes 11
                    // spaces.
                    if (endText.length()>10)
                    {
                        endText = endText.substring(0, 10);
                    }
                    else
                    {
                        for (int h=endText.length(); h<=10; h++)
                        {
                            endText = endText + " ";
                        }
                    }                                                                                  
                    record = record.substring(az7+1);
                    //
                    // extract departure
                    //
                    int az8 = record.indexOf(";");
                    departureText = record.substring(0, az8);
                    departureText.trim();
                    // Departure and destination may hold up to 60 characters on the form. Here
                    // they are cut to 32, or padded to 33, to keep the line width fixed.
                    if (departureText.length() > 32) 
                    { 
                        departureText = departureText.substring(0, 32);
                    } 
                    else 
                    { 
                        for(int j = departureText.length(); j <= 32; j++) 
                        {
                            departureText = departureText+" ";
                        }
                    } 
                      
                    record = record.substring(az8+1);
                    //
                    // extract destination
                    //
                    int az10 = record.indexOf(";");
                    destinationText = record.substring(0, az10);
                    destinationText.trim();
                    if (destinationText.length() > 32) 
                    { 
                        destinationText = destinationText.substring(0, 32);
                    } 
                    else 
                    { 
                        for(int k2 = destinationText.length(); k2 <= 32; k2++) 
                        {
                            destinationText = destinationText+" ";
                        }
                    } 
                                                                                                                      
                    // The first three columns of the row: date, start km and end km.
                    totalStart = dateText + startText+ endText;
                    // Only "P" is treated as private; "B", and any other value, falls through to
                    // the business column.
                    if(typeText.equals("P"))
                    {                        
                        distanceText = "" + (insertedEndKm - insertedStartKm);   
                        totalCompletePrivate = totalCompletePrivate + (insertedEndKm - insertedStartKm);
                        // The private distance stands in the first distance column, padded to 21
                        // characters: 50 becomes "50" followed by 19 spaces.
                        for(int f=distanceText.length(); f<=20; f++)
                        {
                            distanceText = distanceText + " ";
                        }
                    }
                    else
                    {
                        // business km go in the second column
                        distanceText = "" +(insertedEndKm - insertedStartKm);   
                        totalCompleteBusiness = totalCompleteBusiness + (insertedEndKm - insertedStartKm);
                        // Eleven leading spaces move the business distance into the second column,
                        // and the padding then fills it up to 21 characters. 30 becomes 11 spaces,
                        // "30" and 8 more spaces.
                        for(int g=0; g<=10; g++)
                        {
                            distanceText = " "+distanceText;
                        }
                        for(int f=distanceText.length(); f<=20; f++)
                        {
                            distanceText = distanceText + " ";
                        }                            
                    }
                    // Each trip row ends with departure and destination, so the row has eight
                    // fixed-width pieces separated by no other characters.
                    logText = logText +"\n"+totalStart+distanceText+departureText+destinationText;
                    totalComplete += (insertedEndKm - insertedStartKm);                                                                           
                }
                logText += "\n" + ruleLine;
                // With one private trip of 50 km and one business trip of 30 km, the three lines
                // read 50, 30 and 80.
                logText += "\n" + "Total private km travelled = " + totalCompletePrivate;
                logText += "\n" + "Total business km travelled = " + totalCompleteBusiness;
                logText += "\n" + "Total km travelled = " + (totalComplete);
                // The only write to the file. The footer follows two blank lines after the totals.
                ps.println(logText + "\n\n" + "KMLogger - © 2012 EXAMPLECO - Version 1.04");
            }
            catch (Exception e) 
            {                 
                // Any store or parse failure skips the println, so only the text built before the
                // failure is lost; the streams and the file are still closed below.
                this.storeAvailable = false;
            }
            try {
                    this.currentStore.closeRecordStore();
            } catch (RecordStoreException recordStoreException) 
            {
                recordStoreException.printStackTrace();
            }                
            // Closed from the inside out: print stream, then output stream, then connection.
            ps.close();
            fos.close();
            _file.close();          
    }
    
    /**
     * Built once and then kept. The item order in the array is the order on screen, and the text
     * fields keep their values between visits, which the confirm Back path relies on.
     */
    public Form getKmForm()
    {
        if (kmForm == null)
        {
            kmForm = new Form("ENTER KILOMETER", new Item[] { getDepartureField(), getStartKmField(), getBlankItem(), getSpacerAfterBlank(), getDestinationField(), getSpacerAfterDestination(), getEndKmField(), getSpacerAfterEndKm(), getStatusItem(), getTripTypeChoice(), getSpacerAtEnd() });
            kmForm.addCommand(getBackKmCommand());
            kmForm.addCommand(getSaveKmCommand());
            kmForm.setCommandListener(this);
            // Opens, reads and closes the trip store when the form is first built; the field
            // contents are set by the Enter-km path of handleMenuSelection before the form is
            // shown.
            try
            {
                if (this.storeExists("TripCollector"))
                {
                    currentStore = RecordStore.openRecordStore("TripCollector", false);
                }
                else
                {    
                    currentStore = RecordStore.openRecordStore("TripCollector", true);
                }
            }
            catch (Exception e)
            {
                storeAvailable = false;
            }
            try
            {
                if (this.currentStore.getNumRecords() != 0)
                {
                    int recordID = this.currentStore.getNextRecordID()-1;
                    String lastTrip = new String(this.currentStore.getRecord(recordID));
                    String withoutDate = lastTrip.substring(lastTrip.indexOf(";")+1);
                    String withoutType = withoutDate.substring(withoutDate.indexOf(";")+1);
                    withoutType.substring(0, withoutType.indexOf(";"));
                }
            }
            catch (RecordStoreNotOpenException recordStoreNotOpenException)
            {
                recordStoreNotOpenException.printStackTrace();
            }
            catch (RecordStoreException recordStoreException)
            {
                recordStoreException.printStackTrace();
            }
            try
            {
                this.currentStore.closeRecordStore();
            }
            catch (RecordStoreException recordStoreException)
            {
                recordStoreException.printStackTrace();
            }
        }
        return kmForm;
    }
    public TextField getStartKmField()
    {
        if (startKmField == null)
        {
            // NUMERIC restricts input to an integer, which lets the save path and the readers pass
            // the text to Integer.parseInt. The same holds for the end km field.
            startKmField = new TextField("Starting km", null, 32, TextField.NUMERIC);
            startKmField.setInitialInputMode(" ");
        }
        return startKmField;
    }

    public Command getBackKmCommand()
    {
        if (backKmCommand == null)
        {
            backKmCommand = new Command("Back", Command.BACK, 0);
        }
        return backKmCommand;
    }


    public Command getSaveKmCommand()
    {
        if (saveKmCommand == null)
        {
            saveKmCommand = new Command("Save", Command.OK, 0);
        }
        return saveKmCommand;
    }
    /**
     * On its first build, loads the usage counter from "SMSYes", stores the decremented value, and
     * builds either the full eight-entry menu or the two-entry reduced menu. The list is then
     * cached, so the counter is touched only once per cached list.
     */
    public List getMainMenu()
    {
        if (mainMenu == null)
        {
            try
            {
                if (this.storeExists("SMSYes"))
                {
                    currentStore = RecordStore.openRecordStore("SMSYes", false);
                }
                else
                {    
                    currentStore = RecordStore.openRecordStore("SMSYes", true);
                }
            }
            catch (Exception e)
            {
                storeAvailable = false;
            }
            try
            {
                // An empty store means no counter yet. It is created as "99", which keeps the full
                // menu and the plain title.
                if(this.currentStore.getNumRecords()==0)
                {
                    //
                    //Set amount of tries to user
                    //
                    byte[] pendingRecord = null;
                    remainingTries = 99;
                    String recordString = "99";
                    pendingRecord = recordString.getBytes();                
                    try{
                        this.currentStore.addRecord(pendingRecord, 0, pendingRecord.length);
                        this.currentStore.closeRecordStore();
                    } 
                    catch (Exception e)
                    {
                        try
                        {
                            System.out.println("Successfully Deleted The Record");
                        }
                        catch (Exception e2)
                        {
                            System.out.println(e2);
                        }
                        System.out.println("Add Failed");
                    }
                }
                else
                {
                    // The record with the highest ID holds the current count, because every update
                    // appends a new record instead of overwriting.
                    remainingTries = Integer.parseInt(new String(this.currentStore.getRecord(this.currentStore.getNextRecordID()-1)));
                    if(remainingTries!=99)
                    {
                        try
                        {
                            // A stored 5 becomes 4 and "4" is appended, so the title reads "4
                            // try's left.". A stored 1 becomes 0 and is saved, which gives the
                            // reduced menu at once. A stored 0 is left unchanged.
                            if(remainingTries!=0)
                            {
                                remainingTries = remainingTries-1;

                                String recordString = remainingTries+"";
                                byte[] pendingRecord = null;
                                pendingRecord = recordString.getBytes();                
                                this.currentStore.addRecord(pendingRecord, 0, pendingRecord.length);
                                this.currentStore.closeRecordStore();
                            }
                        }
                        catch (Exception e)
                        {
                            try
                            {
                                System.out.println("Successfully Deleted The Record");
                            }
                            catch (Exception e2)
                            {
                                System.out.println(e2);
                            }
                            System.out.println("Add Failed");
                        }
                    }
                }
            }
            catch (RecordStoreNotOpenException recordStoreNotOpenException)
            {
                recordStoreNotOpenException.printStackTrace();
            }
            catch (RecordStoreException recordStoreException)
            {
                recordStoreException.printStackTrace();
            }
            // The plain title is shown only while the count is 99; any other count is shown in the
            // title.
            String menuTitle = "KM LOGGER";
            if(remainingTries!=99)
            {
                menuTitle = remainingTries+" try's left.";

            }
            // A count of 0 gives only Settings and Help, and Settings is where the counter can be
            // reset.
            if(remainingTries!=0)
            {
                mainMenu = new List(menuTitle, Choice.IMPLICIT);
                mainMenu.append("Enter km's", getButtonImage());
                mainMenu.append("Settings", getButtonImage());
                mainMenu.append("Export log book ", getButtonImage());
                mainMenu.append("View log book", getButtonImage());
                mainMenu.append("Delete all entries", getButtonImage());
                mainMenu.append("Help", getButtonImage());
                mainMenu.append("About", getButtonImage());
                mainMenu.append("Exit", getButtonImage());
                mainMenu.addCommand(getExitCommand());
                mainMenu.setCommandListener(this);
                mainMenu.setFitPolicy(Choice.TEXT_WRAP_DEFAULT);
                // Each entry is set to unselected, and each of the eight items receives the bold
                // medium font.
                mainMenu.setSelectedFlags(new boolean[] { false, false, false, false, false, false, false, false });
                mainMenu.setFont(0, getDefaultFont());                    
                mainMenu.setFont(1, getDefaultFont());                    
                mainMenu.setFont(2, getDefaultFont());                    
                mainMenu.setFont(3, getDefaultFont());                    
                mainMenu.setFont(4, getDefaultFont());                    
                mainMenu.setFont(5, getDefaultFont());                    
                mainMenu.setFont(6, getDefaultFont());                    
                mainMenu.setFont(7, getDefaultFont());                    
            }
            else
            {
                // Reduced list with two entries; handleMenuSelection goes by label text, so the
                // changed positions of Settings and Help need no separate handling.
                mainMenu = new List("Not registered", Choice.IMPLICIT);
                mainMenu.append("Settings", getButtonImage());
                mainMenu.append("Help", getButtonImage());
                mainMenu.addCommand(getExitCommand());
                mainMenu.setCommandListener(this);
                mainMenu.setFitPolicy(Choice.TEXT_WRAP_DEFAULT);
                mainMenu.setSelectedFlags(new boolean[] { false, false });
                mainMenu.setFont(0, getDefaultFont());                    
                mainMenu.setFont(1, getDefaultFont());                    
            }
        }
        return mainMenu;
    }

    /**
     * Resolves the chosen entry by its label, not its index, so each string compared here must
     * match the appended menu text exactly, including the trailing space of "Export log book ".
     */
    public void handleMenuSelection()
    {
        String label = this.getMainMenu().getString(this.getMainMenu().getSelectedIndex());
        if (label != null)
        {
            if (label.equals("Enter km's"))
            {
                // Clears any earlier error text, so a new visit to the km form starts without a
                // message.
                this.getStatusItem().setText(" ");
                this.getStatusItem().setText(" ");
                //
                // get last trip
                //
                String startTrip = "";
                String endTrip = "";
                this.currentDate = new Date();
                
                //
                // open the record store for the trips
                //
                try{
                    if (this.storeExists("TripCollector"))
                    {
                        currentStore = RecordStore.openRecordStore("TripCollector", false);
                    }
                    else
                    {    
                        currentStore = RecordStore.openRecordStore("TripCollector", true);
                    }
                } 
                catch (Exception e) { this.storeAvailable = false; }
                try
                {
                    this.currentStore.getNumRecords();
                    // With no trips, the fields keep whatever they last held: empty after a
                    // confirmed save or a Back, or text kept by a confirm Back.
                    if(this.currentStore.getNumRecords()!=0)
                    {                
                        // The latest trip is the record with the highest ID. Its fields are read
                        // in stored order: date, type, start, end, departure and destination.
                        int recordID = this.currentStore.getNextRecordID()-1;
                        String lastTrip = new String(this.currentStore.getRecord(recordID));
                        // remove the date
                        lastTrip = lastTrip.substring(lastTrip.indexOf(";")+1);
                        // remove the trip type
                        lastTrip = lastTrip.substring(lastTrip.indexOf(";")+1);
                        //
                        // get start km
                        //
                        int az6 = lastTrip.indexOf(";");
                        startTrip = lastTrip.substring(0, az6);
                        lastTrip = lastTrip.substring(az6+1);
                        //
                        // get end km
                        //
                        int az5 = lastTrip.indexOf(";");
                        endTrip = lastTrip.substring(0, az5);
                        lastTrip = lastTrip.substring(az5+1);
                        //
                        // get departure
                        //
                        int az4 = lastTrip.indexOf(";");
                        String tmpDeparture = lastTrip.substring(0, az4);
                        lastTrip = lastTrip.substring(az4+1);
                        //
                        // get destination
                        //
                        int az3 = lastTrip.indexOf(";");
                        String tmpDestination = lastTrip.substring(0, az3);
                        lastTrip.substring(az3+1);
                        // With the latest record "D;B;1200;1250;Home;Office;", the end is "1250",
                        // so the form opens with start 1250, departure Office and empty end and
                        // destination. With "D;B;1200;;Home;;", the form reopens start 1200 from
                        // Home for completion.
                        if (endTrip.length()<1)
                        {
                            // last trip is still open: show it for completion
                            this.getStartKmField().setString(startTrip);
                            this.getDepartureField().setString(tmpDeparture);
                            this.getEndKmField().setString(endTrip);
                            this.getDestinationField().setString(tmpDestination);
                        }
                        else
                        {
                            // new trip starts where the last one ended
                            this.getStartKmField().setString(endTrip);
                            this.getDepartureField().setString(tmpDestination);
                            this.getEndKmField().setString("");
                            this.getDestinationField().setString("");
                        }
                    }
                }
                catch (RecordStoreNotOpenException recordStoreNotOpenException)
                {
                    recordStoreNotOpenException.printStackTrace();
                }
                catch (RecordStoreException recordStoreException)
                {
                    recordStoreException.printStackTrace();
                }
                try{
                        // Closed before the form is shown, because the confirm Save opens the trip
                        // store again itself.
                        this.currentStore.closeRecordStore();
                } 
                catch (Exception e) {
                }
                this.showScreen(null, this.getKmForm());
            }
            else if (label.equals("Settings"))
            {
                /** 
                 * 
                 * setup
                 * 
                 */               
                
                //
                // open the record store for getting the personal details
                //
                try{
                    if (this.storeExists("SetupCollector"))
                    {
                        currentStore = RecordStore.openRecordStore("SetupCollector", false);
                    }
                    else
                    {    
                        currentStore = RecordStore.openRecordStore("SetupCollector", true);
                    }
                } 
                catch (Exception e) { this.storeAvailable = false; }
                try
                {
                    // These fields belong to the cached setup form, if there is one, and this load
                    // discards any unsaved edits. When setupForm is null, getSetupForm replaces
                    // the items and loads the record itself.
                    if(this.currentStore.getNumRecords()>0)
                    {                                    
                        int recordID = this.currentStore.getNextRecordID()-1;
                        String appointment = new String(this.currentStore.getRecord(recordID));
                        // search for ; charater, substring,
                        int az0 = appointment.indexOf(";");
                        this.getTitleField().setString(appointment.substring(0, az0));
                        // Remove the added substring
                        appointment = appointment.substring(az0+1);
                        // search for ; charater, substring,
                        int az = appointment.indexOf(";");
                        this.getFirstNameField().setString(appointment.substring(0, az));
                        // Remove the added substring
                        appointment = appointment.substring(az+1);
                        // search for ; charater, substring,
                        int az2 = appointment.indexOf(";");
                        this.getSurnameField().setString(appointment.substring(0, az2));
                        // Remove the added substring
                        appointment = appointment.substring(az2+1);

                        // search for ; charater, substring,
                        int az3 = appointment.indexOf(";");
                        this.getTelephoneField().setString(appointment.substring(0, az3));
                        // Remove the added substring
                        appointment = appointment.substring(az3+1);

                        // search for ; charater, substring,
                        int az4 = appointment.indexOf(";");
                        this.getRegistrationField().setString(appointment.substring(0, az4));
                        // Remove the added substring
                        appointment = appointment.substring(az4+1);

                        // search for ; charater, substring,
                        int az10 = appointment.indexOf(";");
                        this.getTaxField().setString(appointment.substring(0, az10));
                        // Remove the added substring
                        appointment = appointment.substring(az10+1);

                        // search for ; charater, substring,
                        int az5 = appointment.indexOf(";");
                        this.getCompanyNameField().setString(appointment.substring(0, az5));
                        // Remove the added substring
                        appointment = appointment.substring(az5+1);

                        // search for ; charater, substring,
                        int az6 = appointment.indexOf(";");
                        this.getCompanyDetailsField().setString(appointment.substring(0, az6));
                        // Remove the added substring
                        appointment = appointment.substring(az6+1);
                    }                             
                }
                catch (RecordStoreNotOpenException recordStoreNotOpenException) {
                        recordStoreNotOpenException.printStackTrace();
                }
                catch (RecordStoreException recordStoreException) {
                        recordStoreException.printStackTrace();
                }  
                try{
                        this.currentStore.closeRecordStore();
                } 
                catch (Exception e) {
                }
                         
                this.showScreen(null, this.getSetupForm());
            }
            else if (label.equals("Export log book "))
            {
                /** 
                 * 
                 * export
                 * 
                 */                
                this.showScreen(null, this.getExportAlert());
            }
            else if (label.equals("View log book"))
            {
                // The log form is built, with all its store reads, only on the first call after it
                // was set to null.
                this.showScreen(null, this.getLogBookForm());
            }
            else if (label.equals("Delete all entries"))
            {
                /** 
                 * 
                 * delete
                 * 
                 */
                                
                this.showScreen(null, this.getDeleteAlert());                                                   
            }
             else if (label.equals("Help"))
            {
                /** 
                 * 
                 * help
                 * 
                 */
                                
                this.showScreen(null, this.getHelpForm());
            }
            else if (label.equals("About"))
            {
                /** 
                 * 
                 * about
                 * 
                 */
                                
                this.showScreen(null, this.getAboutForm());
            }
            else if (label.equals("Exit"))
            {
                /** 
                 * 
                 * exit
                 * 
                 */
                                
                this.exitApp();
            }            
        }
    }

    public Command getExitCommand()
    {
        if (exitCommand == null)
        {
            exitCommand = new Command("Exit", Command.EXIT, 0);
        }
        return exitCommand;
    }
    
    public Spacer getSpacerAfterBlank()
    {
        if (spacerAfterBlank == null)
        {
            spacerAfterBlank = new Spacer(16, 1);
        }
        return spacerAfterBlank;
    }
    public Spacer getSpacerAfterDestination()
    {
        if (spacerAfterDestination == null)
        {
            spacerAfterDestination = new Spacer(16, 1);
        }
        return spacerAfterDestination;
    }
    
    public TextField getEndKmField()
    {
        if (endKmField == null)
        {
            endKmField = new TextField("Ending km", null, 32, TextField.NUMERIC);
        }
        return endKmField;
    }
    
    /**
     * A MIDP Item can belong to one Form at a time. Every item is therefore set to null before a
     * new form is built, so the getters create fresh items instead of reusing ones still owned by
     * the discarded form.
     */
    public Form getSetupForm()
    {
        if (setupForm == null)
        {
            headerItem = null;
            titleField = null;
            firstNameField = null;
            surnameField = null;
            spacerAfterSurname = null;
            spacerBeforeTelephone = null;
            telephoneField = null;
            registrationField = null;
            spacerBeforeTax = null;
            taxField = null;
            companyNameField = null;
            companyDetailsField = null;
            setupForm = new Form("SETUP", new Item[] { getHeaderItem(), getTitleField(), getFirstNameField(), getSurnameField(), getSpacerAfterSurname(), getSpacerBeforeTelephone(), getTelephoneField(), getRegistrationField(), getSpacerBeforeTax(), getTaxField(), getCompanyNameField(), getCompanyDetailsField() });
            setupForm.addCommand(getSaveSetupCommand());
            setupForm.addCommand(getBackSetupCommand());
            setupForm.setCommandListener(this);
            String title = "";
            String fNames = "";
            String sName = "";
            String tel = "";
            String reg = "";
            String taxNumber = "";            
            String companyName = "";            
            String companyDetails = "";            
            //
            //open the record store for getting the personal details
            //
            try{
              if (this.storeExists("SetupCollector"))
              {
                  setupStore = RecordStore.openRecordStore("SetupCollector", false);
              }
              else
              {    
                  setupStore = RecordStore.openRecordStore("SetupCollector", true);
              }
            } 
            catch (Exception e) { this.storeAvailable = false; }
            try
            {
                // With no stored record, every field stays empty, because the local strings start
                // as "".
                if(this.setupStore.getNumRecords()>0)
                {
                    int recordID = this.setupStore.getNextRecordID()-1;
                    String appointment = new String(this.setupStore.getRecord(recordID));
                    int az0 = appointment.indexOf(";");
                    title = appointment.substring(0, az0);
                    // Remove the added substring
                    appointment = appointment.substring(az0+1);
                    // search for ; charater, substring,
                    int az2 = appointment.indexOf(";");
                    fNames = appointment.substring(0, az2);
                    // Remove the added substring
                    appointment = appointment.substring(az2+1);
                    // search for ; charater, substring,
                    int az4 = appointment.indexOf(";");
                    sName = appointment.substring(0, az4);
                    // Remove the added substring
                    appointment = appointment.substring(az4+1);
                    // search for ; charater, substring,
                    int az3 = appointment.indexOf(";");
                    tel = appointment.substring(0, az3);
                    // Remove the added substring
                    appointment = appointment.substring(az3+1);

                    // search for ; charater, substring,
                    int az5 = appointment.indexOf(";");
                    reg = appointment.substring(0, az5);
                    // Remove the added substring
                    appointment = appointment.substring(az5+1);
                    
                    // search for ; charater, substring,
                    int az6 = appointment.indexOf(";");
                    taxNumber = appointment.substring(0, az6);
                    // Remove the added substring
                    appointment = appointment.substring(az6+1);
                    
                    // search for ; charater, substring,
                    int az7 = appointment.indexOf(";");
                    companyName = appointment.substring(0, az7);
                    // Remove the added substring
                    appointment = appointment.substring(az7+1);
                    
                    // The eighth field ends at the ';' in front of the email field, which is not
                    // shown on the form.
                    companyDetails = appointment.substring(0, appointment.indexOf(";"));
                }
                                       
                try{
                        this.setupStore.closeRecordStore();
                } catch (RecordStoreException recordStoreException) {
                        recordStoreException.printStackTrace();
                }
            }
            catch (RecordStoreNotOpenException recordStoreNotOpenException) {
                recordStoreNotOpenException.printStackTrace();
            }
            catch (RecordStoreException recordStoreException) {
                recordStoreException.printStackTrace();
            }
            // The text loaded from the store is written into the new items. These are the same
            // objects the save path reads through the getters.
            this.getTitleField().setString(title);
            this.getFirstNameField().setString(fNames);
            this.getSurnameField().setString(sName);
            this.getTelephoneField().setString(tel);
            this.getRegistrationField().setString(reg);
            this.getTaxField().setString(taxNumber);
            this.getCompanyNameField().setString(companyName);
            this.getCompanyDetailsField().setString(companyDetails);
        }
        return setupForm;
    }

    public Command getSaveSetupCommand()
    {
        if (saveSetupCommand == null)
        {
            saveSetupCommand = new Command("Save", Command.OK, 0);
        }
        return saveSetupCommand;
    }

    public Command getBackSetupCommand()
    {
        if (backSetupCommand == null)
        {
            backSetupCommand = new Command("Back", Command.BACK, 0);
        }
        return backSetupCommand;
    }

    public TextField getTitleField()
    {
        if (titleField == null)
        {
            titleField = new TextField("Title", null, 32, TextField.ANY);
        }
        return titleField;
    }

    public TextField getFirstNameField()
    {
        if (firstNameField == null)
        {
            firstNameField = new TextField("First Name/s", null, 32, TextField.ANY);
        }
        return firstNameField;
    }

    public TextField getSurnameField()
    {
        if (surnameField == null)
        {
            surnameField = new TextField("Surname", null, 32, TextField.ANY);
        }
        return surnameField;
    }

    public Spacer getSpacerAfterSurname()
    {
        if (spacerAfterSurname == null)
        {
            spacerAfterSurname = new Spacer(16, 1);
        }
        return spacerAfterSurname;
    }

    public Spacer getSpacerBeforeTelephone()
    {
        if (spacerBeforeTelephone == null)
        {
            spacerBeforeTelephone = new Spacer(16, 1);
        }
        return spacerBeforeTelephone;
    }

    public TextField getTelephoneField()
    {
        if (telephoneField == null)
        {
            // NUMERIC input keeps the telephone text parseable by Integer.parseInt in the reset
            // check of the setup save.
            telephoneField = new TextField("Telephone number", null, 32, TextField.NUMERIC);
        }
        return telephoneField;
    }

    public TextField getRegistrationField()
    {
        if (registrationField == null)
        {
            registrationField = new TextField("Car registration", null, 32, TextField.ANY);
        }
        return registrationField;
    }

    public Form getHelpForm()
    {
        if (helpForm == null)
        {
            helpForm = new Form("HELP", new Item[] { getHelpText() });
            helpForm.addCommand(getBackHelpCommand());
            helpForm.setCommandListener(this);
        }
        return helpForm;
    }

    public Command getBackHelpCommand()
    {
        if (backHelpCommand == null)
        {
            backHelpCommand = new Command("Back", Command.BACK, 0);
        }
        return backHelpCommand;
    }

    public Alert getDeleteAlert()
    {
        if (deleteAlert == null)
        {
            // The alert title and text are fixed; the alert is kept after its first build and
            // reused for every later delete.
            deleteAlert = new Alert("ALERT", "Are you sure that you want to delete all the recorded data.", null, AlertType.ALARM);
            deleteAlert.addCommand(getOkDeleteCommand());
            deleteAlert.addCommand(getBackDeleteCommand());
            deleteAlert.setCommandListener(this);
            // With Alert.FOREVER the alert stays until one of its commands is chosen, so the
            // choice always goes through commandAction.
            deleteAlert.setTimeout(Alert.FOREVER);
        }
        return deleteAlert;
    }

    public Command getOkDeleteCommand()
    {
        if (okDeleteCommand == null)
        {
            okDeleteCommand = new Command("Ok", Command.OK, 0);
        }
        return okDeleteCommand;
    }

    public Command getBackDeleteCommand()
    {
        if (backDeleteCommand == null)
        {
            backDeleteCommand = new Command("Back", Command.BACK, 0);
        }
        return backDeleteCommand;
    }
        
    
    public a_2 getFileBrowser()
    {
        if (fileBrowser == null)
        {
            fileBrowser = new a_2(this.getDisplay());
            // fileBrowser has been assigned just above, so these nested getFileBrowser calls
            // return the new object instead of building another one.
            this.getFileBrowser().setTitle(this.getFileBrowser().a_4());
            this.getFileBrowser().setCommandListener(this);
            this.getFileBrowser().addCommand(a_2.a);
            this.getFileBrowser().addCommand(getSaveFileCommand());
            this.getFileBrowser().addCommand(getCancelFileCommand());
        }
        return fileBrowser;
    }

    
    public Command getSaveFileCommand()
    {
        if (saveFileCommand == null)
        {
            saveFileCommand = new Command("Save", Command.OK, 0);
        }
        return saveFileCommand;
    }
    
    public Font getDefaultFont()
    {
        if (defaultFont == null)
        {
            defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        }
        return defaultFont;
    }
            
    public Alert getExportAlert()
    {
        if (exportAlert == null)
        {
            // A null alert type means no alert sound is linked to it. The title names a file, but
            // exportLogBook builds its own name from the month and day.
            exportAlert = new Alert("logBook.txt", "To save data to a file, move into any directory and select SAVE.", null, null);
            exportAlert.addCommand(getOkExportCommand());
            exportAlert.addCommand(getBackExportCommand());
            exportAlert.setCommandListener(this);
            exportAlert.setTimeout(Alert.FOREVER);
        }
        return exportAlert;
    }    
    
    public Command getOkExportCommand()
    {
        if (okExportCommand == null)
        {
            okExportCommand = new Command("Ok", Command.OK, 0);
        }
        return okExportCommand;
    }

    public Command getBackExportCommand()
    {
        if (backExportCommand == null)
        {
            backExportCommand = new Command("Back", Command.BACK, 0);
        }
        return backExportCommand;
    }

    public Image getLogoImage()
    {
        if (logoImage == null)
        {
            try
            {
                logoImage = Image.createImage("/LOGOScreen.png");
            }
            catch (IOException e)
            {
            	e.printStackTrace();
            }
        }
        return logoImage;
    }
    
    /**
     * Built once and kept. The logo image, a text line, the small font and the value 2000 are
     * passed to the screen through its methods.
     */
    public b_2 getSplashScreen()
    {
        if (splashScreen == null)
        {
            splashScreen = new b_2(this.getDisplay());
            splashScreen.setTitle("Welcome");
            splashScreen.setCommandListener(this);
            splashScreen.setFullScreenMode(true);
            splashScreen.a(this.getLogoImage());            
            splashScreen.a("© 2012 EXAMPLECO");
            splashScreen.a(this.getSmallFont());
            splashScreen.a(2000);
        }
        return splashScreen;
    }
    
    public Image getButtonImage()
    {
        if (buttonImage == null)
        {
            try
            {
                buttonImage = Image.createImage("/Button.jpg");
            }
            catch (IOException e)
            {
            	e.printStackTrace();
            }
        }
        return buttonImage;
    }
    
    public Spacer getSpacerAfterEndKm()
    {
        if (spacerAfterEndKm == null)
        {
            spacerAfterEndKm = new Spacer(16, 1);
        }
        return spacerAfterEndKm;
    }
    
    public StringItem getStatusItem()
    {
        if (statusItem == null)
        {
            // Empty status line on the km form, written by the save validation and cleared by the
            // Enter-km path.
            statusItem = new StringItem("", null);
        }
        return statusItem;
    }
    
    public Font getSmallFont()
    {
        if (smallFont == null)
        {
            smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        }
        return smallFont;
    }
    
    public StringItem getHelpText()
    {
        if (helpText == null)
        {
            helpText = new StringItem("", "Enter km’s:   \nSelect, to enter the km’s travelled. It is possible to enter the start km and later add the end km.      \n\nSettings:   \nSelect to enter your personal details.     \n\n\nExport log:  \nSelect to export the km’s to a file called logbook.txt. Please note you need to save the file in a directory that is writable. Please open and format final exported report with MS WordPad    \n\nView log book:  \nSelect to view the log book.  \n\nDelete all:  \nSelect to delete the travelled km’s. \n------------   \n\n© 2012 EXAMPLECO  ");
        }
        return helpText;
    }
    
    public Spacer getSpacerBeforeTax()
    {
        if (spacerBeforeTax == null)
        {
            spacerBeforeTax = new Spacer(16, 1);
        }
        return spacerBeforeTax;
    }
    
    public ChoiceGroup getTripTypeChoice()
    {
        if (tripTypeChoice == null)
        {
            // Business is index 0 and selected by default; the km save maps index 0 to "B" and any
            // other index to "P", so the order of the two entries must stay as it is.
            tripTypeChoice = new ChoiceGroup("", Choice.EXCLUSIVE);
            tripTypeChoice.append("Business", null);
            tripTypeChoice.append("Private", null);
            tripTypeChoice.setSelectedFlags(new boolean[] { true, false });
        }
        return tripTypeChoice;
    }

    public Command getCancelFileCommand()
    {
        if (cancelFileCommand == null)
        {
            cancelFileCommand = new Command("Cancel", Command.CANCEL, 0);
        }
        return cancelFileCommand;
    }
    
    public TextField getTaxField()
    {
        if (taxField == null)
        {
            taxField = new TextField("Tax / VAT number", null, 32, TextField.ANY);
        }
        return taxField;
    }
    
    public TextField getCompanyNameField()
    {
        if (companyNameField == null)
        {
            companyNameField = new TextField("Company name", null, 32, TextField.ANY);
        }
        return companyNameField;
    }
    
    public TextField getCompanyDetailsField()
    {
        if (companyDetailsField == null)
        {
            companyDetailsField = new TextField("Company Details", null, 32, TextField.ANY);
        }
        return companyDetailsField;
    }
    
    public StringItem getHeaderItem()
    {
        if (headerItem == null)
        {
            headerItem = new StringItem("", "");
            headerItem.setFont(getSmallFont());
        }
        return headerItem;
    }
    
    public Spacer getSpacerAtEnd()
    {
        if (spacerAtEnd == null)
        {
            spacerAtEnd = new Spacer(16, 1);
        }
        return spacerAtEnd;
    }
    
    public TextField getDepartureField()
    {
        if (departureField == null)
        {
            // Up to 60 characters, while exportLogBook keeps at most 32 of them in its table
            // column.
            departureField = new TextField("Departure address", "", 60, TextField.ANY);
        }
        return departureField;
    }
    
    public TextField getDestinationField()
    {
        if (destinationField == null)
        {
            destinationField = new TextField("Destination address", "", 60, TextField.ANY);
        }
        return destinationField;
    }
    
    public StringItem getBlankItem()
    {
        if (blankItem == null)
        {
            blankItem = new StringItem("", " ");
        }
        return blankItem;
    }
    
    /**
     * The message is fixed when the alert is built, from the pending fields set by the km save, so
     * callers set confirmAlert to null whenever that data may change.
     */
    public Alert getConfirmAlert()
    {
        if (confirmAlert == null)
        {
            confirmAlert = new Alert("alert3");
            confirmAlert.addCommand(getBackConfirmCommand());
            confirmAlert.addCommand(getSaveConfirmCommand());
            confirmAlert.setCommandListener(this);
            confirmAlert.setTimeout(Alert.FOREVER);
            String tripLabel = "";
            if(this.tripType.equals("B"))
            {
                tripLabel = "Business trip";
            }
            if(this.tripType.equals("P"))
            {
                tripLabel = "Private trip";
            }
            confirmAlert.setTitle("Are the entries correct?");
            // For start 1200, end 1250, Home, Office and type "B", the text lists "From: Home",
            // "To: Office", "Start KM: 1200", "End Km: 1250" and "Business trip". An empty end km
            // shows as "End Km: " followed by nothing.
            confirmAlert.setString("From: "+ this.departureValue +"\n"+"To: "+ this.destinationValue +"\n"+"Start KM: "+ this.startKm + "\n"+"End Km: "+ this.endKm + "\n"+tripLabel);
        }
        return confirmAlert;
    }

    public Command getBackConfirmCommand()
    {
        if (backConfirmCommand == null)
        {
            backConfirmCommand = new Command("Back", Command.BACK, 0);
        }
        return backConfirmCommand;
    }

    public Command getSaveConfirmCommand()
    {
        if (saveConfirmCommand == null)
        {
            saveConfirmCommand = new Command("Save", Command.OK, 0);
        }
        return saveConfirmCommand;
    }

    public Command getBackLogCommand()
    {
        if (backLogCommand == null)
        {
            backLogCommand = new Command("Back", Command.OK, 0);
        }
        return backLogCommand;
    }
    
    /**
     * Builds a scrolling text view of the same data exportLogBook writes, but with one labelled
     * block per trip instead of a table row, then the totals and footer.
     */
    public Form getLogBookForm()
    {
        if (logBookForm == null)
        {
            // The old text item may still belong to a discarded log form, so it is dropped and a
            // fresh one is added to the new form.
            logBookText = null;
            logBookForm = new Form("logBook", new Item[] { getLogBookText() });
            logBookForm.addCommand(getBackLogCommand());
            logBookForm.setCommandListener(this);
            
            this.currentDate = new Date();
            // logText collects the displayed text.
            String logText = "Name: ";                 
            //
            //open the record store for getting the personal details
            //
            try
            {
                if (this.storeExists("SetupCollector"))
                {
                    this.setupLogStore = RecordStore.openRecordStore("SetupCollector", false);
                }
                else
                {    
                    this.setupLogStore = RecordStore.openRecordStore("SetupCollector", true);
                }
                // Each pass reads the record with the highest ID, and the setup store keeps one,
                // so "Name: Dr A B" and the labelled lines appear once.
                for (int k =1; k<=this.setupLogStore.getNumRecords(); k++) 
                {
                    int recordID = this.setupLogStore.getNextRecordID();
                    String record = new String(this.setupLogStore.getRecord(recordID-1));
                    String details = "";
                    for (int h=1; h<=3; h++) 
                    {
                        // search for ; charater, substring, 
                        int az = record.indexOf(";");                            
                        details = details + " " + record.substring(0, az);
                        // Remove the added substring
                        record = record.substring(az+1);
                    }  
                    int iaz = record.indexOf(";");                            
                    details = details + "\n"+"Telephone number: "+ record.substring(0, iaz);
                    record = record.substring(record.indexOf(";")+1);                        
                    int iaz2 = record.indexOf(";");                            
                    details = details + "\n"+"Registration number: "+ record.substring(0, iaz2);
                    record = record.substring(record.indexOf(";")+1);                        
                    int iaz3 = record.indexOf(";");                            
                    details = details + "\n"+"Tax number: "+ record.substring(0, iaz3);
                    record = record.substring(record.indexOf(";")+1);                        
                    int iaz4 = record.indexOf(";");                            
                    details = details + "\n"+"Company name: "+ record.substring(0, iaz4);
                    record = record.substring(record.indexOf(";")+1);                        
                    int iaz5 = record.indexOf(";");                            
                    details = details + "\n"+"Company details: "+ record.substring(0, iaz5);
                    logText = logText + details;
                }
                try
                {
                    this.setupLogStore.closeRecordStore();
                }
                catch (RecordStoreException recordStoreException)
                {
                    recordStoreException.printStackTrace();
                }
            } 
            catch (Exception e) 
            {
                this.storeAvailable = false;
            }                 
            try
            {
                if (this.storeExists("TripCollector"))
                {
                    this.tripLogStore = RecordStore.openRecordStore("TripCollector", false);
                }
                else
                {    
                    this.tripLogStore = RecordStore.openRecordStore("TripCollector", true);
                }
                String startText = "";
                String endText = "";
                String dateText = "";
                String departureText = "";
                String destinationText = "";
                int totalCompletePrivate = 0;
                int totalCompleteBusiness = 0;
                int insertedStartKm = 0;
                int insertedEndKm = 0;
                int totalComplete = 0;                
                // Reads IDs 1 to getNumRecords directly, like the export, relying on gap-free trip
                // record IDs.
                for (int k =1; k<=this.tripLogStore.getNumRecords(); k++) 
                {
                    String record = new String(this.tripLogStore.getRecord(k));
                    
                    // extract date
                    int az0 = record.indexOf(";");
                    dateText = record.substring(0, az0);
                    for (int h=dateText.length(); h<=16; h++)
                    {
                        dateText = dateText + " ";
                    }
                    // Remove the added substring
                    record = record.substring(az0+1);                                  
                    
                    // extract trip type
                    int az = record.indexOf(";");
                    // Overwrites the shared tripType field. This does not affect a later save,
                    // because the km save sets tripType again before getConfirmAlert reads it.
                    this.tripType = record.substring(0, az);
                    // Remove the added substring
                    record = record.substring(az+1);                    
                    
                    // extract start km
                    int az2 = record.indexOf(";");
                    startText = record.substring(0, az2);
                    startText.trim();
                    insertedStartKm = Integer.parseInt(startText);                    
                    // Remove the added substring
                    record = record.substring(az2+1);   
                    
                    // extract end km
                    int az7 = record.indexOf(";");
                    endText = record.substring(0, az7);
                    // An open trip, whose end km is still empty, counts as 0 km.
                    insertedEndKm = insertedStartKm;
                    // An empty end km leaves insertedEndKm equal to the start, so an open trip
                    // adds 0 km to every total.
                    if (endText.length()>0)
                    {
                        insertedEndKm = Integer.parseInt(endText);
                    }
                    record = record.substring(az7+1);                    
                    // extract departure
                    int az8 = record.indexOf(";");
                    departureText = record.substring(0, az8);
                    // Remove the added substring
                    record = record.substring(az8+1);
                    
                    // extract destination
                    destinationText = record.substring(0, record.indexOf(";"));

                    String tripLabel;
                    if(this.tripType.equals("P"))
                    {
                        tripLabel = "Private";
                        totalCompletePrivate = totalCompletePrivate + (insertedEndKm - insertedStartKm); 
                        // Pads the end km text, to 11 characters for private trips and 21 for
                        // business trips, before it is shown on its labelled line.
                        for (int f=endText.length(); f<=10; f++)
                        {
                            endText = endText + " ";
                        }
                    }
                    else
                    {
                        tripLabel = "Business";
                        totalCompleteBusiness = totalCompleteBusiness + (insertedEndKm - insertedStartKm); 
                        for (int f=endText.length(); f<=20; f++)
                        {
                            endText = endText + " ";
                        }
                    }

                    // For a business trip from Home to Office, 1200 to 1250, the block reads Date,
                    // "From: Home", "To: Office", "Start km: 1200", the padded end km, and "Total
                    // Business km: 50".
                    String statusField = "\n\nDate: "+dateText + 
                                  "\nFrom: "+departureText + 
                                  "\nTo: "+destinationText + 
                                  "\nStart km: "+startText+ 
                                  "\nEnd km: "+ endText + 
                                  "\nTotal "+tripLabel+" km: "+(insertedEndKm - insertedStartKm);
                    logText = logText + statusField;
                    totalComplete = totalComplete + (insertedEndKm - insertedStartKm);
                }
                logText += "\n";
                logText += "\nTotal private km travelled = " + totalCompletePrivate;
                logText += "\nTotal business km travelled = " + totalCompleteBusiness;
                logText += "\nTotal km travelled = " + (totalComplete);
                logText += "\n\nKMLogger - © 2012 EXAMPLECO - Version 1.04"; 
                // logBookText is the fresh item created for this form, so the text appears on the
                // screen just built.
                this.logBookText.setText(logText);
            }catch(Exception e)
            {
                // A failure while reading trips leaves the text item empty, so the form shows no
                // log at all; storeAvailable is set to false.
                e.printStackTrace();
                this.storeAvailable = false;
            }                                                    
            try{
                    // Closed after the trip loop whether or not reading succeeded.
                    this.tripLogStore.closeRecordStore();
            }
            catch (RecordStoreException recordStoreException)
            {
                recordStoreException.printStackTrace();
            }
        }
        return logBookForm;
    }
        
    public StringItem getLogBookText()
    {
        if (logBookText == null)
        {
            logBookText = new StringItem("", null);
        }
        return logBookText;
    }
    
    public Form getAboutForm()
    {
        if (aboutForm == null)
        {
            aboutForm = new Form("form", new Item[] { getAboutText() });
            aboutForm.addCommand(getBackAboutCommand());
            aboutForm.setCommandListener(this);
        }
        return aboutForm;
    }

    public Command getBackAboutCommand()
    {
        if (backAboutCommand == null)
        {
            backAboutCommand = new Command("Back", Command.BACK, 0);
        }
        return backAboutCommand;
    }
    
    public StringItem getAboutText()
    {
        if (aboutText == null)
        {
            aboutText = new StringItem("", "KMLoggerver 1.04\n\nThe KMLogger provides a convenient and user-friendly electronic travel logbook when installed on a compatible mobile phone. Data could be exported to a computer and presented in soft or hardcopy format for tax claims or other control.  \n\nKMLogger and ExampleCo are intellectual property of ExampleCo and its partners.  \n\nPaying for and downloading the KMLogger provides the purchaser/end-user with a single user license. The KMLogger may not be copied and distributed without written consent from ExampleCo however the purchaser or end-user may store one copy of the install file for backup purposes only.  \n\nThe KMLoggerend-user is solely responsible for data entered into the KMLogger logbook and its backup for example by ensuring regular data exports.\n\nExampleCo are not responsible for incorrect data or data loss.\n\nExampleCo 2012 ");
        }
        return aboutText;
    }
                                                                                        
    
    public Display getDisplay()
    {
        // Display.getDisplay returns the one Display of this MIDlet, so every caller works on the
        // same screen.
        return Display.getDisplay(this);
    }

    /**
     * The current screen is cleared first, and notifyDestroyed then tells the platform that the
     * MIDlet has ended. destroyApp is called by the MIDlet itself, because the platform does not
     * call it after notifyDestroyed.
     */
    public void exitApp()
    {
        this.showScreen(null, null);
        this.destroyApp(true);
        this.notifyDestroyed();
    }

    /**
     * A first start shows the splash screen, while a start after pauseApp only calls resumeApp.
     * paused is cleared in both cases, so the next pause is recorded afresh.
     */
    public void startApp()
    {
        if (this.paused)
        {
            this.resumeApp();
        }
        else
        {
            this.initApp();         
            this.showSplash();
        }

        this.paused = false;
        // destroyApp has an empty body, so this call changes no state.
        this.destroyApp(true);       
    }

    /**
     * Only records the pause. No store or screen is touched, since each handler closes the stores
     * it opens.
     */
    public void pauseApp()
    {
        this.paused = true;
    }

    /**
     * Empty body; nothing is released here, and the stores are closed by the handlers that open
     * them.
     */
    public void destroyApp(boolean unconditional)
    {
    }
}
