/*
 * Computes the circular mean of angles given in degrees, and main prints that mean for each fixed
 * sample list.
 */
package com.beldenor.numbertracking.compassmap.display;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MeanAngle {
    public static void main(String[] args) 
    { 
            runSample(args); 
    } 

    public static void runSample(String[] args)
    { 
            double meanangle; 
            MeanAngle ma = new MeanAngle();
            for (List<Double> angles : samples) 
            { 
                    meanangle = ma.getMeanAngle(angles); 
                    System.out.printf("The mean angle of %s is:%n%12.6f%n%n", angles, meanangle);
            } 
    } 

    // Circular mean: averages the unit vectors of the angles and returns the direction in degrees.
    public double getMeanAngle(List<Double> anglesDeg) 
    { 
            double x = 0, y = 0; 

            for (Double angleD : anglesDeg) 
            { 
                    double angleR = Math.toRadians(angleD); 
                    x += Math.cos(angleR); 
                    y += Math.sin(angleR); 
            } 
            // Dividing by the count does not change the direction; an empty list gives NaN. For
            // {350, 10} the sines cancel and the cosines add up to about 1.97, so the result is 0,
            // not 180. The result lies in (-180, 180].
            return Math.toDegrees(Math.atan2(y / anglesDeg.size(), x / anglesDeg.size())); 
    } 

    /**
     * Sample inputs: {90, 180, 270, 360} cancel to near zero, so its printed mean comes from
     * rounding error, and {370} prints about 10.
     */
    private static final List<List<Double>> samples = new ArrayList<List<Double>>(); 
    
     static
     { 
    	 	
             samples.add(Arrays.asList(new Double[] { 350., 10. })); 
             samples.add(Arrays.asList(new Double[] { 90., 180., 270., 360. })); 
             samples.add(Arrays.asList(new Double[] { 10., 20., 30. })); 
             samples.add(Arrays.asList(new Double[] { 370. })); 
             samples.add(Arrays.asList(new Double[] { 180. })); 
     }
     
}
