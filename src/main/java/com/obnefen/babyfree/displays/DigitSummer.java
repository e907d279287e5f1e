/*
 * Sums decimal digits by repeated mod and divide by 10; zero or negative input gives 0.
 */
package com.obnefen.babyfree.displays;

class DigitSummer {
    public int digitSum(int number){
        int summer = 0;
        while(number>0){
            summer = summer+number%10;
            number = number/10;
        }
        return summer;
    }
}
