package com.sydeza.englishtestgrade9.objects;

import java.util.List;

/**
 * One row of a matching question's answer list: up to three "key-value" strings.
 */
public class AnswerConnectItem {
    private List<String> Answers;

    public AnswerConnectItem(List<String> answers) {
        Answers = answers;
    }

    public List<String> getAnswers() {
        return Answers;
    }
}
