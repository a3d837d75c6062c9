/*
 * Fits an ordinary least squares regression of the fixed targets 0.8, 0.6, 0.4 and 0.2 on the logs
 * of the EQR and theoretical values at four class boundaries, and returns the difference of the
 * two slopes.
 */
package TALSALIA;

import org.apache.commons.math3.stat.regression.OLSMultipleLinearRegression;

public abstract class LinearRegression {
	public static double variable (Float H_G_théo, Float G_M_théo, Float M_P_théo, Float P_B_théo, Float H_G_eqr, Float G_M_eqr, Float M_P_eqr, Float P_B_eqr){

        double[][] x = {{Math.log(H_G_eqr),Math.log(H_G_théo)},
            {Math.log(G_M_eqr),Math.log(G_M_théo)},
            {Math.log(M_P_eqr),Math.log(M_P_théo)},
            {Math.log(P_B_eqr),Math.log(P_B_théo)}};
        
        double[] y = {0.8,0.6,0.4,0.2};

        OLSMultipleLinearRegression regression = new OLSMultipleLinearRegression();

        regression.newSampleData(y, x);
        double[] beta = regression.estimateRegressionParameters();
        
        
        // Commons Math fits an intercept by default, so beta[0] is the intercept, beta[1] is the
        // EQR slope and beta[2] is the theoretical slope.
        double regressionLinéaire = beta[1] - beta[2];
        
        return regressionLinéaire;
	}
}
