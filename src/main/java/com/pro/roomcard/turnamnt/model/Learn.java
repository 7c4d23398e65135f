/*
 * Holds one question record: id, question text, answers, details and date. All are strings set by
 * the constructor and returned by getters without parsing or checks, so the date stays in whatever
 * text form it was given.
 */
package com.pro.roomcard.turnamnt.model;

public class Learn {

    String id, question, answers, details, date;

    public Learn(String id, String question, String answers, String details, String date) {
        this.id = id;
        this.question = question;
        this.answers = answers;
        this.details=details;
        this.date=date;
    }

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswers() {
        return answers;
    }

    public String getDetails() {
        return details;
    }

    public String getDate() {
        return date;
    }
}
