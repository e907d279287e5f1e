package com.obnefen.babyfree.displays;

class StepCalculator {
    DigitSummer hf = new DigitSummer();
    DigitSquareCalculator sf = new DigitSquareCalculator();
    OffsetCalculator osc = new OffsetCalculator();
    /**
     * Example with etemp 570 and decider 7: 570 - 6*7 - 20*6 = 408, then addDigitSquare(408 - 12)
     * = 720.
     */
    public int computeStep(int etemp,int decider){
        int reduced = etemp-(hf.digitSum(decider)-1)*hf.digitSum(decider)-hf.digitSum(etemp-1)*hf.digitSum(etemp+etemp);
        return sf.addDigitSquare(reduced-hf.digitSum(reduced));
    }
    public int computeOffset(int temp,int deger1,int deger2,int nx){
        return osc.adjust(temp-hf.digitSum(deger2),deger1,deger2,nx);
    }
}
