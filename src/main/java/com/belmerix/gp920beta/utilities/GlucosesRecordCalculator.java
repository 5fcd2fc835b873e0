/*
 * Computes glucose statistics for a list of readings: high, low and in-range percentages overall
 * and per daily slot, min/max values per category, an overall mean, and means grouped by period
 * and mark. getHypersPercentageByQueryDay is the stateful path. On each call it rebuilds
 * insightCountArray and minMaxEntityArray, classifies each reading with GlucoseDisplayUtils, and
 * hands slot counting to caculateTag, which works from names resolved by the MarkPeriod built in
 * the constructor. getMinMaxEntityArray reflects only the most recent call of that method, so read
 * it afterwards. The two averaging methods keep no state and share calculateAverage, which yields
 * 0 for an empty group.
 */
package com.belmerix.gp920beta.utilities;

import android.util.Log;

import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.utils.GlucoseDisplayUtils;
import com.belmerix.utils.Unit;

import java.util.ArrayList;
import java.util.List;

public class GlucosesRecordCalculator {

    private final String TAG = GlucosesRecordCalculator.class.getName();
    /**
     * Turns each record's numeric period and mark into the names that caculateTag switches on.
     */
    private MarkPeriod markPeriod;
    /**
     * Set on every call of getHypersPercentageByQueryDay: true only when the list passed in is
     * empty, which selects the all-zero output.
     */
    private boolean isNoData;
    // Triplets of (normal, hyper, hypo) counts: overall first, then one triplet per period/mark slot
    private int[] insightCountArray;
    // Min/max pairs: [0,1] hypo, [2,3] normal, [4,5] hyper
    private int[] minMaxEntityArray = new int[6];


    public GlucosesRecordCalculator(RegularDailySchedule regularDailySchedule) {
        markPeriod = new MarkPeriod(regularDailySchedule);
    }

    /**
     * Returns 30 integer percentages as ten (normal, hyper, hypo) triplets, in the same order as
     * insightCountArray. The order is overall, Midnight, WakeUp, Breakfast before, Breakfast
     * after, Lunch before, Lunch after, Dinner before, Dinner after, then Bedtime. For example,
     * Lunch-after hyper is at index 19.
     */
    public List<Integer> getHypersPercentageByQueryDay(Unit tempUnit, List<GlucoseRecordEntity> glucoseRecordEntityList ) {
        // A fresh array on each call keeps counts from one query day from leaking into the next.
        insightCountArray = new int[30];
        for (int i = 0; i < insightCountArray.length; i++) {
            insightCountArray[i] = 0;
        }

        // -1 means no reading fell into that category, so both of its slots stay -1. Any array a
        // caller got earlier from getMinMaxEntityArray keeps its old values, because this is a new
        // array.
        minMaxEntityArray = new int[6];
        for (int i = 0; i < minMaxEntityArray.length; i++) {
            minMaxEntityArray[i] = -1;
        }
        List<Integer> insightValueList = new ArrayList();

            int hypCount;
            int hypsCount ;
            // These flags let the first reading of a category seed both min and max. Comparing
            // against the -1 sentinel would leave every min stuck at -1.
            boolean hypCountFirst = false;
            boolean hypNormalFirst = false;
            boolean hypoCountFirst = false;

            if (glucoseRecordEntityList.size() > 0) {
                isNoData = false;
            } else {
                isNoData = true;
            }

            int normalCount2;

            for (int i = 0; i < glucoseRecordEntityList.size(); i++) {
                GlucoseRecordEntity entity = glucoseRecordEntityList.get(i);
                // Names are resolved for every reading, whatever its classification, and only used
                // to pick the slot inside caculateTag.
                String markName = markPeriod.getPeriodName(entity.getDisplayMeasurePeriod());
                String markSub = markPeriod.getMarkName(entity.getDisplayMeasureMark());


                // The high check runs first, so a reading that both checks would flag counts as
                // high only.
                if (GlucoseDisplayUtils.INSTANCE.checkGlucoseIsOutOfMaximum(tempUnit, entity)) {
                        //hyp
                        hypCount = insightCountArray[1] ;
                        hypCount++;
                        insightCountArray[1] = hypCount;
                        // Tag 0 means hyper and lands at offset +1 of the reading's slot triplet.
                        caculateTag(markName, markSub, 0);
                        if (hypCountFirst) {
                            minMaxEntityArray[5] = Math.max(minMaxEntityArray[5], entity.getDisplayGlucoseValue());
                            minMaxEntityArray[4] = Math.min(minMaxEntityArray[4], entity.getDisplayGlucoseValue());
                        } else {
                            // First high reading: it becomes both min and max, e.g. a first value
                            // of 250 sets [4] and [5] to 250.
                            minMaxEntityArray[5] = entity.getDisplayGlucoseValue();
                            minMaxEntityArray[4] = entity.getDisplayGlucoseValue();
                            hypCountFirst = true;
                        }

                } else if (GlucoseDisplayUtils.INSTANCE.checkGlucoseIsOutOfMinimum(tempUnit, entity)) {

                    //hypoCount
                    hypsCount = insightCountArray[2] ;
                        hypsCount++;
                        insightCountArray[2] = hypsCount;
                        // Tag 1 means hypo and lands at offset +2 of the slot triplet.
                        caculateTag(markName, markSub, 1);

                        if (hypoCountFirst) {
                            minMaxEntityArray[1] = Math.max(minMaxEntityArray[1], entity.getDisplayGlucoseValue());
                            minMaxEntityArray[0] = Math.min(minMaxEntityArray[0], entity.getDisplayGlucoseValue());
                        } else {
                            minMaxEntityArray[1] = entity.getDisplayGlucoseValue();
                            minMaxEntityArray[0] = entity.getDisplayGlucoseValue();
                            hypoCountFirst = true;
                        }
                } else {
                    //normalCount
                    normalCount2 = insightCountArray[0] ;
                        normalCount2++;
                        insightCountArray[0] = normalCount2;
                        // Tag 2 means normal and lands at offset +0 of the slot triplet.
                        caculateTag(markName, markSub, 2);

                        if (hypNormalFirst) {
                            minMaxEntityArray[3] = Math.max(minMaxEntityArray[3], entity.getDisplayGlucoseValue());
                            minMaxEntityArray[2] = Math.min(minMaxEntityArray[2], entity.getDisplayGlucoseValue());
                        } else {
                            minMaxEntityArray[3] = entity.getDisplayGlucoseValue();
                            minMaxEntityArray[2] = entity.getDisplayGlucoseValue();
                            hypNormalFirst = true;
                        }
                }
            }


            // With no readings, 30 zeros are returned. This is the same result the total == 0
            // branch would give for every triplet.
            if (isNoData) {
                for (int i = 0; i < 30; i++) {
                    insightValueList.add(0);
                }
            } else {
                // Steps one triplet at a time, so i is 0, 3, …, 27.
                for (int i = 0; i < 30; i = i + 3) {
                    int normalCount = insightCountArray[i];
                    int hypCount2 = insightCountArray[i+1];
                    int hypoCount2 = insightCountArray[i+2];
                    // Total for this slot only. Slot totals can add up to less than the overall
                    // total when a reading's names match no slot.
                    int total =  normalCount + hypCount2 + hypoCount2;

                    int normalPercent = 0;
                    int hyperPercent = 0;
                    int hyposPercent = 0;
                    if (total == 0) {
                        normalPercent = 0;
                        hyperPercent = 0;
                        hyposPercent = 0;
                    } else {
                        // Integer division truncates, so a triplet may sum to less than 100.
                        // Counts 1, 1, 1 give 33, 33, 33 (99), and counts 2, 1, 0 give 66, 33, 0.
                        normalPercent = normalCount * 100 / total;
                        hyperPercent = hypCount2 * 100 / total;
                        hyposPercent = hypoCount2 * 100 / total;
                    }

                    // The logged index is the triplet's starting position, not a slot number.
                    Log.d(TAG, "index " + i + " normalPercent ==>" + normalPercent + ", hyperPercent ==>" + hyperPercent + ", hyposPercent ==>" + hyposPercent);
                    insightValueList.add(normalPercent);
                    insightValueList.add(hyperPercent);
                    insightValueList.add(hyposPercent);
                }
            }

            return insightValueList;


    }


    /**
     * Adds one to the slot counter chosen by period name and tag. Inside each triplet, normal is
     * at +0, hyper at +1 and hypo at +2. A name matching no case, or a Breakfast/Lunch/Dinner mark
     * that is neither "Before" nor "After", adds nothing here, so that reading shows only in the
     * overall triplet.
     */
    private void caculateTag(String markName, String markSub, int tag) {
        switch (markName) {
            // WakeUp uses 6–8 and Midnight uses 3–5, so Midnight comes before WakeUp in the output
            // even though WakeUp is matched first here.
            case "WakeUp":

                switch (tag) {
                    case 0:
                        //hyp
                        insightCountArray[7] = insightCountArray[7] + 1;
                        break;
                    case 1:
                        //hypo
                        insightCountArray[8] = insightCountArray[8] + 1;
                        break;
                    case 2:
                        //normal
                        insightCountArray[6] = insightCountArray[6] + 1;
                        break;
                }
                break;
            case "Midnight":
                switch (tag) {
                    case 0:
                        //hyp
                        insightCountArray[4] = insightCountArray[4] + 1;
                        break;
                    case 1:
                        //hypo
                        insightCountArray[5] = insightCountArray[5] + 1;
                        break;
                    case 2:
                        //normal
                        insightCountArray[3] = insightCountArray[3] + 1;
                        break;
                }
                break;



            case "Breakfast":
                // Breakfast splits by meal mark: "Before" uses 9–11 and "After" uses 12–14.
                if (markSub.equals("Before")) {
                    switch (tag) {
                        case 0:
                            //hyp
                            insightCountArray[10] = insightCountArray[10] + 1;
                            break;
                        case 1:
                            //hypo
                            insightCountArray[11] = insightCountArray[11] + 1;
                            break;
                        case 2:
                            //normal
                            insightCountArray[9] = insightCountArray[9] + 1;
                            break;

                    }

                } else if (markSub.equals("After")) {
                    switch (tag) {
                        case 0:
                            //hyp
                            insightCountArray[13] = insightCountArray[13] + 1;
                            break;
                        case 1:
                            //hypo
                            insightCountArray[14] = insightCountArray[14] + 1;
                            break;
                        case 2:
                            //normal
                            insightCountArray[12] = insightCountArray[12] + 1;

                            break;
                    }
                }
                break;

            // Lunch: "Before" uses 15–17 and "After" uses 18–20.
            case "Lunch":
                if (markSub.equals("Before")) {
                    switch (tag) {
                        case 0:
                            //hyp
                            insightCountArray[16] = insightCountArray[16] + 1;
                            break;
                        case 1:
                            //hypo
                            insightCountArray[17] = insightCountArray[17] + 1;
                            break;
                        case 2:
                            //normal
                            insightCountArray[15] = insightCountArray[15] + 1;
                            break;
                    }
                } else if (markSub.equals("After")) {
                    switch (tag) {
                        case 0:
                            //hyp
                            insightCountArray[19] = insightCountArray[19] + 1;

                            break;
                        case 1:
                            //hypo
                            insightCountArray[20] = insightCountArray[20] + 1;
                            break;
                        case 2:
                            //normal
                            insightCountArray[18] = insightCountArray[18] + 1;
                            break;
                    }
                }
                break;

            // Dinner: "Before" uses 21–23 and "After" uses 24–26.
            case "Dinner":
                if (markSub.equals("Before")) {
                    switch (tag) {
                        case 0:
                            //hyp
                            insightCountArray[22] = insightCountArray[22] + 1;
                            break;
                        case 1:
                            //hypo
                            insightCountArray[23] = insightCountArray[23] + 1;
                            break;
                        case 2:
                            //normal
                            insightCountArray[21] = insightCountArray[21] + 1;
                            break;
                    }
                } else if (markSub.equals("After")) {
                    switch (tag) {
                        case 0:
                            //hyp
                            insightCountArray[25] = insightCountArray[25] + 1;
                            break;
                        case 1:
                            //hypo
                            insightCountArray[26] = insightCountArray[26] + 1;
                            break;
                        case 2:
                            //normal
                            insightCountArray[24] = insightCountArray[24] + 1;
                            break;
                    }
                }
                break;
            // Bedtime has no before/after split and uses the last triplet, 27–29.
            case "Bedtime":
                switch (tag) {
                    case 0:
                        //hyp
                        insightCountArray[28] = insightCountArray[28] + 1;
                        break;
                    case 1:
                        //hypo
                        insightCountArray[29] = insightCountArray[29] + 1;
                        break;
                    case 2:
                        //normal
                        insightCountArray[27] = insightCountArray[27] + 1;
                        break;
                }
                break;


        }
    }


    /**
     * Returns the field itself, not a copy. Before any call of getHypersPercentageByQueryDay it
     * holds six zeros from the field initialiser. After a call it holds hypo min/max, normal
     * min/max and hyper min/max, with -1 for empty categories.
     */
    public int[] getMinMaxEntityArray() {
        return minMaxEntityArray;
    }

    /**
     * Mean display value of readings that are neither Hi nor Lo. For example, 100, 150 and one Hi
     * reading give 250 / 2 = 125.0.
     */
    public float getGlucosesRecordAverage(List<GlucoseRecordEntity> glucoseRecordEntityList) {

        int totalSum=0;
        int count=0;

        // An empty list skips the loop, leaving count at 0, so calculateAverage returns 0.
        if (glucoseRecordEntityList.size() != 0) {

            for (int i = 0; i < glucoseRecordEntityList.size(); i++) {
                GlucoseRecordEntity glucoseRecordEntity = glucoseRecordEntityList.get(i);

                // Hi and Lo readings add to neither the sum nor the count, so they do not pull the
                // mean.
                if(!glucoseRecordEntity.isHi()&&!glucoseRecordEntity.isLo()) {
                    int glucoseValue = glucoseRecordEntity.getDisplayGlucoseValue();
                    totalSum += glucoseValue;
                    count++;
                }
            }
        }


        Float avgAllRecord=calculateAverage(totalSum, count);

        return avgAllRecord;
    }

    /**
     * Returns nine averages in a fixed order: period 5, period 6, then for periods 1, 2 and 3 the
     * mark-2 average followed by the mark-1 average, and last the period-0 group. Unlike
     * getGlucosesRecordAverage, Hi and Lo readings are not filtered out here.
     */
    public List<Float> getGlucosesRecordAverageValueByPeriod(List<GlucoseRecordEntity> glucoseRecordEntityList) {
        List<Float> averageOfGlucoses = new ArrayList<>();

        int Mark2Period1Sum = 0;
        int Mark2Period2Sum = 0;
        int Mark2Period3Sum = 0;
        int Mark1Period2Sum = 0;
        int Mark1Period1Sum = 0;
        int Mark1Period3Sum = 0;
        int OtherSum = 0;
        int Period5Sum = 0;


        int Period6Sum = 0;

        int Mark2Period1Count = 0;
        int Mark2Period2Count = 0;
        int Mark2Period3Count = 0;
        int Mark1Period1Count = 0;
        int Mark1Period2Count = 0;
        int Mark1Period3Count = 0;
        int OtherCount = 0;
        int Period5Count = 0;
        int Period6Count = 0;

        if (glucoseRecordEntityList.size() != 0) {
            for (int index = 0; index < glucoseRecordEntityList.size(); index++) {
                GlucoseRecordEntity glucoseRecordEntity = glucoseRecordEntityList.get(index);
                // Marks 1 and 2 are split across periods 1–3. Period 0 goes to the shared Other
                // bucket whatever the mark.
                if (glucoseRecordEntity.getDisplayMeasureMark() == 1) {
                    if (glucoseRecordEntity.getDisplayMeasurePeriod() == 1) {
                        Mark1Period1Sum += glucoseRecordEntity.getDisplayGlucoseValue();
                        Mark1Period1Count++;
                    } else if (glucoseRecordEntity.getDisplayMeasurePeriod() == 2) {
                        Mark1Period2Sum += glucoseRecordEntity.getDisplayGlucoseValue();
                        Mark1Period2Count++;
                    } else if (glucoseRecordEntity.getDisplayMeasurePeriod() == 3) {
                        Mark1Period3Sum += glucoseRecordEntity.getDisplayGlucoseValue();
                        Mark1Period3Count++;
                    }
                    else if (glucoseRecordEntity.getDisplayMeasurePeriod() == 0) {
                        OtherSum += glucoseRecordEntity.getDisplayGlucoseValue();
                        OtherCount++;
                    }
                        else {
                        Log.d(TAG, "parser period error ==>" + glucoseRecordEntity.getDisplayMeasurePeriod());
                    }

                } else if (glucoseRecordEntity.getDisplayMeasureMark() == 2) {
                    if (glucoseRecordEntity.getDisplayMeasurePeriod() == 1) {
                        Mark2Period1Sum += glucoseRecordEntity.getDisplayGlucoseValue();
                        Mark2Period1Count++;
                    } else if (glucoseRecordEntity.getDisplayMeasurePeriod() == 2) {
                        Mark2Period2Sum += glucoseRecordEntity.getDisplayGlucoseValue();
                        Mark2Period2Count++;
                    } else if (glucoseRecordEntity.getDisplayMeasurePeriod() == 3) {
                        Mark2Period3Sum += glucoseRecordEntity.getDisplayGlucoseValue();
                        Mark2Period3Count++;
                    }
                    else if (glucoseRecordEntity.getDisplayMeasurePeriod() == 0) {
                        OtherSum += glucoseRecordEntity.getDisplayGlucoseValue();
                        OtherCount++;
                    }
                    else {
                        Log.d(TAG, "parser period error ==>" + glucoseRecordEntity.getDisplayMeasurePeriod());
                    }

                } else {

                    if (glucoseRecordEntity.getDisplayMeasurePeriod()==0) {
                        OtherSum += glucoseRecordEntity.getDisplayGlucoseValue();
                        OtherCount++;
                    }
                    else if (glucoseRecordEntity.getDisplayMeasurePeriod()==5) {
                        Period5Sum += glucoseRecordEntity.getDisplayGlucoseValue();
                        Period5Count++;
                    } else if (glucoseRecordEntity.getDisplayMeasurePeriod()==6) {
                        Period6Sum += glucoseRecordEntity.getDisplayGlucoseValue();
                        Period6Count++;
                    } else {
                        Log.d(TAG, "parser period error ==>" + glucoseRecordEntity.getDisplayMeasurePeriod());
                        Log.d(TAG, "mark: "+glucoseRecordEntity.getDisplayMeasureMark());
                    }
                }

            }

        }

        // Each bucket is averaged even when it is empty, so the list always has nine entries, with
        // 0 for buckets that had no reading.
        Float Period5Avg = calculateAverage(Period5Sum, Period5Count);
        Float Period6Avg = calculateAverage(Period6Sum, Period6Count);
        Float Mark2Period1Avg = calculateAverage(Mark2Period1Sum,Mark2Period1Count);
        Float Mark1Period1Avg = calculateAverage(Mark1Period1Sum,Mark1Period1Count);
        Float Mark2Period2Avg = calculateAverage(Mark2Period2Sum,Mark2Period2Count);
        Float Mark1Period2Avg = calculateAverage(Mark1Period2Sum,Mark1Period2Count);
        Float Mark2Period3Avg = calculateAverage(Mark2Period3Sum,Mark2Period3Count);
        Float Mark1Period3Avg = calculateAverage(Mark1Period3Sum,Mark1Period3Count);
        Float OtherAvg=calculateAverage(OtherSum,OtherCount);


        // The add order sets the list positions callers rely on. It differs from the declaration
        // order: periods 5 and 6 come first, and mark 2 precedes mark 1.
        averageOfGlucoses.add(Period5Avg);
        averageOfGlucoses.add(Period6Avg);
        averageOfGlucoses.add(Mark2Period1Avg);
        averageOfGlucoses.add(Mark1Period1Avg);
        averageOfGlucoses.add(Mark2Period2Avg);
        averageOfGlucoses.add(Mark1Period2Avg);
        averageOfGlucoses.add(Mark2Period3Avg);
        averageOfGlucoses.add(Mark1Period3Avg);
        averageOfGlucoses.add(OtherAvg);

        return averageOfGlucoses;
    }

    /**
     * Float division keeps the fraction: sum 7 over count 2 gives 3.5, not 3. A count of 0 returns
     * 0f instead of dividing.
     */
    private  Float calculateAverage(Integer sum,Integer count){
        return count>0?sum/(float)count:0f;
    }
}
