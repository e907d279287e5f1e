/*
 * Turns two integers into chained values built from their digit sums, handing each intermediate to
 * StepCalculator. computeSecond takes a third input, which ChainCalculator supplies from
 * computeFirst's result.
 */
package com.obnefen.babyfree.displays;

class NestedCalculator{
    DigitSummer hf = new DigitSummer();
    StepCalculator s = new StepCalculator();
    public int computeFirst(int a, int b){
        return s.computeStep(((hf.digitSum(b)-1)*b+hf.digitSum(a)+a)*(hf.digitSum(b)+hf.digitSum(a)),b);
    }
    public int computeSecond(int baba, int anne, int deger1){
        int x = hf.digitSum(anne)+hf.digitSum(anne)*baba;
        int computed = s.computeOffset((hf.digitSum(deger1)-1+x+hf.digitSum(baba)+baba)*(hf.digitSum(x)+hf.digitSum(baba)),baba,deger1,x);
        return computed;
    }

}
