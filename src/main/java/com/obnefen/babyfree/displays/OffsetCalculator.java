/*
 * Returns deger5 plus its squared digit sum, minus nx times one less than deger4's digit sum.
 */
package com.obnefen.babyfree.displays;

class OffsetCalculator{
    DigitSummer hf = new DigitSummer();
    public int adjust(int deger5,int def1,int deger4,int nx){
        return deger5+hf.digitSum(deger5)*hf.digitSum(deger5)-nx*(hf.digitSum(deger4)-1);

    }
}
