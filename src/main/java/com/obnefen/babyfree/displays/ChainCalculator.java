package com.obnefen.babyfree.displays;

// Derives the key of the matching row in yazidevam.
class ChainCalculator {
    /**
     * Arguments reach computeFirst swapped, so calculate(7, 12) computes computeFirst(12, 7) and
     * gives 720.
     */
    public int calculate(int baba, int anne){
        NestedCalculator vf = new NestedCalculator();
        int deger1 = vf.computeFirst(anne,baba);

        int deger2 = vf.computeSecond(anne,baba, deger1);

        System.out.println(deger1+"Hello World"+deger2);
        return deger1;
    }
}
