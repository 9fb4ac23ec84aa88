package com.dravovo.Help;

/**
 * The title of a question in the FAQ list.
 */
public class FaqTitle {
    /**
     * Set once by the constructor; the title never changes afterwards.
     */
    private final String faqTitle;

    public FaqTitle(String faqTitle) {
        this.faqTitle = faqTitle;
    }

    public String getFaqTitle() {
        return faqTitle;
    }
}
