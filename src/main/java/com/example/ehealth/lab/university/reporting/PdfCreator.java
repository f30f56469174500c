/*
 * Builds an in-memory PDF page that describes the user, using data from the profile database. The
 * constructor prepares the body and title paints and reads the report count from
 * PersonalReportDatabase. createPdf then starts page 1, shifts the canvas by the padding and calls
 * pdfUserInfo. That method loads the profile into this object's fields through
 * UserPersonalInformation and draws a title block followed by a block of label and value lines.
 * Drawing relies on translating the canvas, so each block starts where the previous one ended.
 */
package com.example.ehealth.lab.university.reporting;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.Toast;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.personal_report.PersonalReportDatabase;
import com.example.ehealth.lab.university.profile.information.ProfileDatabase;

public class PdfCreator {
    private static final int PADDING = 30;
    private static final int TEXT_SIZE = 12;
    private static final int TITLE_SIZE = 13;
    /**
     * Text is laid out 960 wide, which fits inside the 1200-wide page after the 30-point padding.
     */
    private static final int PAGE_WIDTH = 1200;
    private static final int PAGE_HEIGHT = 2010;

    private int numOfReports = 0;
    private Context context;
    private String date_from, date_to;


    private TextPaint normalTextPaint = new TextPaint();
    private TextPaint titleTextPaint = new TextPaint();
    private Paint blackPaint = new Paint();

    /**
     * Filled by UserPersonalInformation; an empty string or 0 counts as not set, and pdfUserInfo
     * then prints only the label.
     */
    private String name="";
    private int gender;

    private String birthday="";
    private int height;
    private int weight;
    private int diabetes;
    private int hypertension;
    private int asthma;
    private int cancer;

    private ProfileDatabase myProfileDB;

    public PdfCreator(Context context, String date_from, String date_to){
        this.context = context;
        this.date_from = date_from;
        this.date_to = date_to;

        normalTextPaint.setTextSize(TEXT_SIZE);
        normalTextPaint.setColor(android.graphics.Color.BLACK);
        normalTextPaint.setTypeface(Typeface.SANS_SERIF);
        normalTextPaint.setAntiAlias(true);

        titleTextPaint.setTextSize(TITLE_SIZE);
        titleTextPaint.setColor(context.getResources().getColor(R.color.primary_dark));
        titleTextPaint.setTypeface(Typeface.SANS_SERIF);
        titleTextPaint.setFakeBoldText(true);

        PersonalReportDatabase personalReportDatabase = new PersonalReportDatabase(context);
        numOfReports = personalReportDatabase.getCountOfReports();
    }

    /**
     * Produces a single page with the title and the user's information; the caller writes out and
     * closes the returned document.
     */
    public PdfDocument createPdf(){
        PdfDocument myPdfDocument = new PdfDocument();
        int pageNum = 1;

        // Φτιάχνει την πρώτη σελίδα με τα προσωπικά στοιχεία του χρήστη
        PdfDocument.PageInfo myPageInfo = new PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNum).create();
        PdfDocument.Page myPage = myPdfDocument.startPage(myPageInfo);
        Canvas canvas = myPage.getCanvas();
        // Moves the origin in from the top-left corner so the first block starts 30 points in on
        // both axes.
        canvas.translate(PADDING, PADDING);
        pdfUserInfo(canvas);
        myPdfDocument.finishPage(myPage);     // γίνεται save η πρώτη σελίδα

        return myPdfDocument;
    }
    /**
     * Returns the total vertical space used: title height plus 5 plus body height. The local
     * height shadows the height field, which is why the body reads this.height.
     */
    private int pdfUserInfo(Canvas canvas) {
        StringBuilder myStringBuilder = new StringBuilder();

        myStringBuilder.append(context.getResources().getString(R.string.userPersonalInformation));
        StaticLayout myStaticLayout = new StaticLayout(myStringBuilder.toString(), titleTextPaint, 960,
                Layout.Alignment.ALIGN_NORMAL, 1, 1, false);
        myStaticLayout.draw(canvas);
        int height = myStaticLayout.getHeight() + 5;

        // Moves the origin below the title so the body layout drawn next starts there instead of
        // on top of it.
        canvas.translate(0, height);

        // Must run before the lines are built; otherwise the fields still hold their initial
        // values.
        UserPersonalInformation();
        myStringBuilder.setLength(0);
        myStringBuilder.append(context.getResources().getString(R.string.nameReport));
        Toast.makeText(context, name, Toast.LENGTH_SHORT).show();
        if(!name.isEmpty()){
            myStringBuilder.append(name);
        }
        myStringBuilder.append("\n");
        myStringBuilder.append(context.getResources().getString(R.string.birthdayReport));
        if(!birthday.isEmpty()){
            myStringBuilder.append(birthday);
        }
        myStringBuilder.append("\n");
        myStringBuilder.append(context.getResources().getString(R.string.genderReport));
        // Gender 0 prints the male string and 1 the female string; any other value leaves just the
        // label.
        if(gender==0){
            myStringBuilder.append(context.getResources().getString(R.string.male));
        }else if(gender==1){
            myStringBuilder.append(context.getResources().getString(R.string.female));
        }
        myStringBuilder.append("\n");
        myStringBuilder.append(context.getResources().getString(R.string.heightReport));
        // A height or weight of 0 is treated as unknown and left out: height 172 with weight 0
        // gives the height label followed by 172 and a bare weight label.
        if(this.height!=0){
            myStringBuilder.append(this.height);
        }
        myStringBuilder.append("\n");
        myStringBuilder.append(context.getResources().getString(R.string.weightReport));
        if(weight!=0){
            myStringBuilder.append(weight);
        }
        myStringBuilder.append("\n");

        myStaticLayout = new StaticLayout(myStringBuilder.toString(), normalTextPaint, 960, Layout.Alignment.ALIGN_NORMAL, 1, 1, false);
        myStaticLayout.draw(canvas);
        height += myStaticLayout.getHeight();

        return height;
    }

    /**
     * Keeps the values of the last row the cursor returns; with no rows the fields keep their
     * previous values.
     */
    public void UserPersonalInformation(){
        myProfileDB = new ProfileDatabase(context);
        Cursor myCursorProfile = myProfileDB.getAllData();
        while (myCursorProfile.moveToNext()) {
            // Column 0 is the id; weight comes before height.
            name = myCursorProfile.getString(1);
            gender = myCursorProfile.getInt(2);
            birthday = myCursorProfile.getString(3);
            weight = myCursorProfile.getInt(4);
            height = myCursorProfile.getInt(5);
            diabetes = myCursorProfile.getInt(6);
            hypertension = myCursorProfile.getInt(7);
            asthma = myCursorProfile.getInt(8);
            // Index 9 is the thyroid_cancer column in ProfileDatabase's layout; breast_cancer at
            // index 10 is not read here.
            cancer = myCursorProfile.getInt(9);

        }
        // getAllData hands the cursor over to the caller, so it is closed here.
        myCursorProfile.close();
    }


}
