/*
 * Supplies one ExerciseQuestionFragment per exercise to a ViewPager, with pages titled "Exercise
 * 1", "Exercise 2" and so on. getItem builds each fragment from the exam, the exercise at that
 * position, whether it is the last one, a starting question number and the complete status id. The
 * starting numbers and the status come from setters. getItem runs only when the pager needs a new
 * fragment for a position, so these values must be set before the pager first asks for the pages
 * they should affect.
 */
package com.sydeza.englishtestgrade9.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sydeza.englishlib.Exams;
import com.sydeza.englishlib.Exercises;
import com.sydeza.englishtestgrade9.fragments.ExerciseQuestionFragment;

import java.util.List;

public class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;
    private List<Exercises> lExercises;
    private Exams mExams;

    public List<Exercises> getlExercises() {
        return lExercises;
    }

    public void setlExercises(List<Exercises> lExercises) {
        this.lExercises = lExercises;
    }

    /**
     * Stays 0 until setCompleteStatusId is called, and is passed unchanged into each fragment.
     */
    private int CompleteStatusId;
    /**
     * Starting question number for each exercise position; positions past its end, or a null list,
     * fall back to 1.
     */
    private List<Integer> lExerciseStarts;

    public SimpleFragmentPagerAdapter(Context context, List<Exercises> lExercises, FragmentManager fm) {
        super(fm);
        mContext = context;
        this.lExercises = lExercises;
    }

    public SimpleFragmentPagerAdapter(Context context, List<Exercises> lExercises, Exams exams,FragmentManager fm) {
        super(fm);
        mContext = context;
        this.lExercises = lExercises;
        this.mExams = exams;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment rFragement = null;
        try {
            if (lExercises != null && lExercises.size() > 0) {
                int startNumber = 1;
                if( lExerciseStarts != null && position < lExerciseStarts.size()){
                    startNumber = lExerciseStarts.get(position);
                }

                final Exercises exercises = lExercises.get(position);
                if( exercises != null ){
                    // True only for the final position; for example, position 2 of a
                    // three-exercise list.
                    final boolean isLastExercise = position == lExercises.size()-1 ?  true : false;
                    rFragement = new ExerciseQuestionFragment(mExams, exercises,isLastExercise, startNumber, CompleteStatusId);
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        return rFragement;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        try {
            // Pages are numbered from 1, so position 0 is titled "Exercise 1".
            int indexPosition = position + 1;
            return "Exercise " + indexPosition;
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        try {
            // A null list throws here; the catch prints the error and the pager gets 0 pages.
            return lExercises.size();
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        return 0;
    }

    public int getCompleteStatusId() {
        return CompleteStatusId;
    }

    public void setCompleteStatusId(int completeStatusId) {
        CompleteStatusId = completeStatusId;
    }

    public Exams getmExams() {
        return mExams;
    }

    public void setmExams(Exams mExams) {
        this.mExams = mExams;
    }

    public List<Integer> getlExerciseStarts() {
        return lExerciseStarts;
    }

    public void setlExerciseStarts(List<Integer> lExerciseStarts) {
        this.lExerciseStarts = lExerciseStarts;
    }
}
