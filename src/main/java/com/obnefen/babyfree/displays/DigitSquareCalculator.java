/*
 * Returns the number plus its digit sum squared: 23 gives 23+5*5=48.
 */
package com.obnefen.babyfree.displays;

class DigitSquareCalculator {
    DigitSummer hf = new DigitSummer();
    public int addDigitSquare(int notplform2){
        int adjusted = notplform2+hf.digitSum(notplform2)*hf.digitSum(notplform2);
        return adjusted;
    }
}
