/*
 * Chainable setters for a FAQ question row: ids, question and answer text, its FaqAction and
 * action listener, a row click listener, and the open and last-row flags, each returning the
 * builder.
 */
package co.lanvevio.lanvevio.ui.support_center;

import android.view.View;

import app.activity.FaqAction;

public interface FaqItemsModelBuilder {
  FaqItemsModelBuilder setId(Number... ids);

  FaqItemsModelBuilder setActionClickListener(FaqActionListener actionClickListener);

  FaqItemsModelBuilder setAnswerText(String answer);

  FaqItemsModelBuilder setAction(FaqAction faqItem);

  FaqItemsModelBuilder setLast(boolean isLast);

  FaqItemsModelBuilder setLayoutClickListener(View.OnClickListener layoutClickListener);

  FaqItemsModelBuilder setOpen(boolean isOpen);

  FaqItemsModelBuilder setQuestionText(String question);
}
