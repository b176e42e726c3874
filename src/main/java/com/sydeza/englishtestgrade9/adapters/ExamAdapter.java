/*
 * Shows a list of exams as cards in a RecyclerView, each card pairing an exam with the user result
 * that has the same exam id. onBindViewHolder hands each exam to its holder's bindData. bindData
 * finds the result, picks one of three states, colors the card, fills the score and time labels,
 * and turns a computed rate into five star icons. The holder is an inner class, so it reads the
 * adapter's exam list, result list and click handler directly, and any list replaced through a
 * setter is what later binds see. A tap on a card goes to the handler with the exam at that
 * adapter position.
 */
package com.sydeza.englishtestgrade9.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydeza.englishlib.Exams;
import com.sydeza.englishlib.UserExams;
import com.sydeza.englishtestgrade9.R;

import java.util.ArrayList;
import java.util.List;

public class ExamAdapter  extends RecyclerView.Adapter<ExamAdapter.ExamVewHolder> {
    /**
     * One card per element; it must not be null, since getItemCount and onBindViewHolder read it
     * without a check.
     */
    private List<Exams> examsList;
    /**
     * Starts empty, so with the three-argument constructor every card shows as not done until
     * setlUserExams supplies results.
     */
    private List<UserExams> lUserExams = new ArrayList<>();
    private Context mContext;

    public static final int STAR_MAX = 10;

    private  ExamItemOnClickHandler mExamItemOnClickHandler;
    /**
     * Exam time limit in minutes: the denominator of the time label, and the point after which
     * getRate subtracts a penalty.
     */
    public final static int TIME_EXAM_DEFAULT = 60;

    public ExamAdapter(Context mContext, List<Exams> examsList, ExamItemOnClickHandler mExamItemOnClickHandler) {
        this.examsList = examsList;
        this.mContext = mContext;
        this.mExamItemOnClickHandler = mExamItemOnClickHandler;
    }

    public ExamAdapter(Context mContext, List<Exams> examsList, List<UserExams> lUserExams, ExamItemOnClickHandler mExamItemOnClickHandler) {
        this.examsList = examsList;
        this.mContext = mContext;
        this.lUserExams = lUserExams;
        this.mExamItemOnClickHandler = mExamItemOnClickHandler;
    }

    public List<Exams> getExamsList() {
        return examsList;
    }

    /**
     * Neither list setter notifies the RecyclerView, so callers must call a notify method
     * themselves for cards already shown to rebind.
     */
    public void setExamsList(List<Exams> examsList) {
        this.examsList = examsList;
    }

    public List<UserExams> getlUserExams() {
        return lUserExams;
    }

    public void setlUserExams(List<UserExams> lUserExams) {
        this.lUserExams = lUserExams;
    }

    /**
     * Linear scan that returns the first result whose exam id equals examId. It returns null when
     * nothing matches or the list is null or empty, and when ids repeat, the later entries are
     * ignored.
     */
    private UserExams getUserExam(int examId) {
        UserExams item = null;

        try {
            if( lUserExams != null && lUserExams.size() > 0 ) {
                for (int i = 0; i < lUserExams.size(); i++) {
                    if( lUserExams.get(i).getExamId() == examId ){
                        item = lUserExams.get(i);
                        break;
                    }
                }
            }

        } catch (Exception exp){
            exp.printStackTrace();
        }

        return item;
    }

    @Override
    public ExamVewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout root must be a LinearLayout, as the cast and the holder constructor require.
        // The holder gets the adapter's context, which it uses for colors and drawables, not the
        // parent's.
        LinearLayout itemView = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.customview_exam_item, parent, false);
        ExamAdapter.ExamVewHolder holder = new ExamAdapter.ExamVewHolder(mContext, itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ExamVewHolder holder, int position) {
        Exams item = examsList.get(position);
        holder.bindData(item);
    }

    @Override
    public int getItemCount() {
        return examsList.size();
    }

    public interface ExamItemOnClickHandler{
        void onClick(Exams exams, int position );
    }

    /**
     * Non-static so bindData and onClick can reach the adapter's lists and handler. One holder is
     * reused for many exams as rows scroll, so bindData sets every label, color and star on each
     * call instead of relying on earlier state.
     */
    public class ExamVewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView lblExamName;
        public TextView rightCounter;
        public TextView timeCounter;

        public TextView tvTitleRightCounter;
        public  TextView tvTitleTimeCounter;


        public ImageView star1;
        public ImageView star2;
        public ImageView star3;
        public ImageView star4;
        public ImageView star5;
        public ImageView iconNext;

        public CardView mCardView;

        private Context mContext;

        public ExamVewHolder(final Context context, LinearLayout view) {
            super(view);

            this.mContext = context;
            lblExamName = (TextView) view.findViewById(R.id.lblExamName);
            rightCounter = (TextView) view.findViewById(R.id.rightCounter);
            timeCounter = (TextView) view.findViewById(R.id.timeCounter);

            tvTitleRightCounter = (TextView) view.findViewById(R.id.tvTitleRightCounter);
            tvTitleTimeCounter = (TextView) view.findViewById(R.id.tvTitleTimeCounter);

            iconNext = (ImageView) view.findViewById(R.id.iconNext);
            mCardView = (CardView) view.findViewById(R.id.mCardView);

            star1 = (ImageView) view.findViewById(R.id.star1);
            star2 = (ImageView) view.findViewById(R.id.star2);
            star3 = (ImageView) view.findViewById(R.id.star3);
            star4 = (ImageView) view.findViewById(R.id.star4);
            star5 = (ImageView) view.findViewById(R.id.star5);

            // Only the card listens for taps, and the holder itself is its listener.
            mCardView.setOnClickListener(this);
        }

        public void bindData(Exams item){
            UserExams userExam = getUserExam(item.getExamId());

            lblExamName.setText(item.getExamVNName());

            // Stays 0 (not done) when no result exists; a found result becomes 1 when its complete
            // status id is 1, and 2 otherwise.
            int iCompeleteStatus = 0;
            int correctQuestion = 0;
            int counterTime = 0;
            if( userExam != null && userExam.getExamId() == item.getExamId() ){
                iCompeleteStatus = userExam.getCompleteStatusId() == 1 ? 1 : 2;
                correctQuestion = userExam.getQuestionIsRight();
                // The rate is also stored on the exam object, so it outlives this bind.
                item.setRate(getRate(item, userExam));
                setStart((int)item.getRate());

                counterTime = userExam.getTimeWork();
                // seconds to minutes, rounded up
                int iMinute = 0;
                // For example, 125 seconds gives 2 whole minutes plus 1 for the 5-second
                // remainder, so 3; exactly 120 seconds gives 2.
                iMinute = counterTime / 60;
                if(counterTime % 60 > 0 ) iMinute+=1;
                counterTime = iMinute;
            }

            //completeStatus
            //0 -> not completed
            //2 -> waiting work
            //1 -> completed
            String correctString = "0";
            // A result that is not complete shows a question mark instead of a count, and it
            // resets the stars set just above to gray, though the rate stays stored on the exam.
            if( iCompeleteStatus == 2 ){ //waiting work
                correctString = "?";

                setStart(0);

                mCardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.examWaitingWorkBg));
                iconNext.setColorFilter(mContext.getResources().getColor(R.color.examWaitingWorkBg));

                setColorTextView(mContext.getResources().getColor(R.color.textColorWaitingWork));

            }else if( iCompeleteStatus == 1 ){ //Done
                correctString = correctQuestion + "";
                mCardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.examCompleteBg));
                iconNext.setColorFilter(mContext.getResources().getColor(R.color.examCompleteBg));

                setColorTextView(mContext.getResources().getColor(R.color.textColorComplete));
            } else {
                correctString = "0";
                setStart(0);

                mCardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.examNotCompleteBg));
                iconNext.setColorFilter(mContext.getResources().getColor(R.color.examNotCompleteBg));

                setColorTextView(mContext.getResources().getColor(R.color.textColorNotComplete));
            }

            // For example, 7 right out of 20 gives "7/20 Questions"; the total comes from the
            // exam, not from the result.
            rightCounter.setText( correctString + "/" + item.getQuestionsAmount() + " Questions");
            timeCounter.setText(counterTime + "/" + ExamAdapter.TIME_EXAM_DEFAULT + " Mins");
        }

        /**
         * Applies one color to the name, both counters and both caption views. A null view throws
         * inside the try, which prints the error and leaves the remaining views uncolored.
         */
        private void setColorTextView(int color){
           try {
               lblExamName.setTextColor(color);
               rightCounter.setTextColor(color);
               timeCounter.setTextColor(color);

               tvTitleRightCounter.setTextColor(color);
               tvTitleTimeCounter.setTextColor(color);
           }catch (Exception exp){
               exp.printStackTrace();
           }
        }

        /**
         * Returns 0 unless both objects exist, share the exam id, the exam has questions and the
         * result has a positive work time; the question check also keeps the division below from
         * dividing by zero. A full score returns 10, and that is the only way to reach 10, since
         * every other score is capped at 9.
         */
        private double getRate(Exams item, UserExams userExams){
            double result = 0;
          try {
              if( item != null && userExams != null) {
                  if (item.getExamId() == userExams.getExamId() &&
                          item.getQuestionsAmount() > 0 &&
                          userExams.getTimeWork() > 0) {
                      if( item.getQuestionsAmount() == userExams.getQuestionIsRight()){
                          return 10;
                      }else {
                          int userCorrects = userExams.getQuestionIsRight();
                          int questionCount = item.getQuestionsAmount();
                          int counterTime = userExams.getTimeWork();

                          int iMinute = 0;
                          iMinute = counterTime / 60;
                          if (counterTime % 60 > 0) iMinute += 1;
                          counterTime = iMinute;

                          if (counterTime <= ExamAdapter.TIME_EXAM_DEFAULT) {
                              // Integer division truncates: 7 right out of 20 gives 70 / 20 = 3.
                              result = (userCorrects * 10) / questionCount;
                          } else {
                              // Each minute over the limit costs 0.4 / 6 of a point, so a
                              // 90-minute run loses 30 * 10 * 0.4 / 60 = 2.0, turning a base of 3
                              // into 1.0. Long overruns can push the result below 0.
                              counterTime = counterTime - ExamAdapter.TIME_EXAM_DEFAULT;

                              result = ((userCorrects * 10) / questionCount) - (counterTime * 10 * 0.4 / 60);
                          }

                          // Multiplying and dividing by 10 cancel out, so this just rounds to the
                          // nearest whole number; for example, 2.6 becomes 3.
                          result = (Math.round(result * 10 / 10));
                          if( result > 9 ) result = 9;

                          // Any correct answer earns a rate of at least 1 (a half star) when the
                          // score would otherwise round to 0; a negative result is left as it is.
                          if( result == 0 && userCorrects > 0){
                              result  =1;
                          }
                      }
                  }
              }
          }catch (Exception exp){
              exp.printStackTrace();
          }
            return result;
        }

        /**
         * Maps a rate of 0 to 10 onto five stars. Star k is a half star when the rate equals 2k -
         * 1, a full yellow star when the rate is above 2k - 1, and a gray full star otherwise. For
         * example, 6 gives three yellow stars and two gray ones, 7 adds a half fourth star, and 10
         * lights all five; 0 or a negative rate leaves all five gray.
         */
        private void setStart(int rate){
            try {

                if(rate == 1){
                    star1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_star_half_black_24dp, null));
                    star1.setColorFilter(mContext.getResources().getColor(R.color.starYalow));
                }else {
                    star1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_star_black_24dp, null));
                    if(rate > 1){
                        star1.setColorFilter(mContext.getResources().getColor(R.color.starYalow));
                    }else {
                        star1.setColorFilter(mContext.getResources().getColor(R.color.starGray));
                    }
                }

                if(rate == 3){
                    star2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_star_half_black_24dp, null));
                    star2.setColorFilter(mContext.getResources().getColor(R.color.starYalow));
                }else {
                    star2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_star_black_24dp, null));
                    if(rate > 3){
                        star2.setColorFilter(mContext.getResources().getColor(R.color.starYalow));
                    }else {
                        star2.setColorFilter(mContext.getResources().getColor(R.color.starGray));
                    }
                }

                if(rate == 5){
                    star3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_star_half_black_24dp, null));
                    star3.setColorFilter(mContext.getResources().getColor(R.color.starYalow));
                }else {
                    star3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_star_black_24dp, null));
                    if(rate > 5){
                        star3.setColorFilter(mContext.getResources().getColor(R.color.starYalow));
                    }else {
                        star3.setColorFilter(mContext.getResources().getColor(R.color.starGray));
                    }
                }

                if(rate == 7){
                    star4.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_star_half_black_24dp, null));
                    star4.setColorFilter(mContext.getResources().getColor(R.color.starYalow));
                }else {
                    star4.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_star_black_24dp, null));
                    if(rate > 7){
                        star4.setColorFilter(mContext.getResources().getColor(R.color.starYalow));
                    }else {
                        star4.setColorFilter(mContext.getResources().getColor(R.color.starGray));
                    }
                }

                if(rate == 9){
                    star5.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_star_half_black_24dp, null));
                    star5.setColorFilter(mContext.getResources().getColor(R.color.starYalow));
                }else {
                    star5.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_star_black_24dp, null));
                    if(rate > 9){
                        star5.setColorFilter(mContext.getResources().getColor(R.color.starYalow));
                    }else {
                        star5.setColorFilter(mContext.getResources().getColor(R.color.starGray));
                    }
                }
            }catch (Exception exp){
                exp.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            try {
                // getAdapterPosition returns NO_POSITION (-1) when the row has no current
                // position, for example during a layout change. The get then throws, and the catch
                // drops the tap.
                mExamItemOnClickHandler.onClick(examsList.get(getAdapterPosition()), getAdapterPosition());
            }catch (Exception exp){exp.printStackTrace();}
        }
    }
}
