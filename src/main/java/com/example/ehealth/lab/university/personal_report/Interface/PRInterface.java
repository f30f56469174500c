package com.example.ehealth.lab.university.personal_report.Interface;

import com.example.ehealth.lab.university.personal_report.BodyRegion;
import com.example.ehealth.lab.university.personal_report.Emotion;
import com.example.ehealth.lab.university.personal_report.Menstruation;
import com.example.ehealth.lab.university.personal_report.Moment;
import com.example.ehealth.lab.university.personal_report.Symptoms;

import java.util.Date;
import java.util.EnumSet;

public interface PRInterface {

    //set the comments and the main information
    public void setDate(Date chDate);
    public void setComments(String cm);

    //set the symptoms, the emotion and other information
    public void setStressLevel();
    public void setMenstruation();
    /**
     * Symptoms, moments and body regions are sets, so several can be chosen at once, while a
     * report holds a single emotion.
     */
    public void setSymptoms(EnumSet<Symptoms> sym);
    public void setEmotion(Emotion em);
    public void setMoment(EnumSet<Moment> mm);
    public void setBodyRegions(EnumSet<BodyRegion> bd);

    //return the comments and the main information
    public Date getDate();
    public String getComments();

    //return the symptoms, the emotion and other information
    public int getStressLevel();
    public Menstruation getMenstruation();
    public EnumSet<Symptoms> getSymptoms();
    public Emotion getEmotion();
    public EnumSet<Moment> getMoment();
    public EnumSet<BodyRegion> getBodyRegions();



}
