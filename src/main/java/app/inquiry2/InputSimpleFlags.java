/*
 * A fixed InquiryFlags set in which only alphaFlag and epsilonFlag report true and the other four
 * report false.
 */
package app.inquiry2;

public final class InputSimpleFlags implements InquiryFlags {
   private final boolean alphaFlag = true;
   /**
    * betaFlag, gammaFlag, deltaFlag and zetaFlag are never assigned here, so they keep the default
    * false for every instance.
    */
   private boolean betaFlag;
   private boolean gammaFlag;
   private boolean deltaFlag;
   private final boolean epsilonFlag = true;
   private boolean zetaFlag;

   @Override
   public boolean betaFlag() {
      return this.betaFlag;
   }

   @Override
   public boolean zetaFlag() {
      return this.zetaFlag;
   }

   @Override
   public boolean gammaFlag() {
      return this.gammaFlag;
   }

   @Override
   public boolean deltaFlag() {
      return this.deltaFlag;
   }

   @Override
   public boolean epsilonFlag() {
      return this.epsilonFlag;
   }

   @Override
   public boolean alphaFlag() {
      return this.alphaFlag;
   }
}
