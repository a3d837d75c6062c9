package Menus;
import TALSALIA.LinearRegression;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

public class Gestion_TALSALIA_Frame extends JFrame {
	private JTable tableauMBA = new JTable();
	// Contraintes utilisées pour se placer à une période précise de l'année. 
	
	private JTextField debPeriode = new JTextField();
	private JTextField endPeriode = new JTextField();
	private JLabel finPeriode = new JLabel();	
	int nbCampagnesMini;
	String non;
	String nbCampValide;

	/**
	 * Builds one result row per station and year in tableMBA, starting at row index place, from
	 * the sorted measurement rows of tableauMBA. Columns read are 0 station, 1 date as dd/MM/yyyy,
	 * 3 the value fed to log10, and 4 the value averaged. refChloro, moyChloro and nbChloro are
	 * Java value parameters, so the caller's values are the starting sums and are never updated.
	 */
	private void calculerMBA(float refChloro, float moyChloro, int nbChloro, JTable tableMBA, int place) {
		try {
			SimpleDateFormat da = new SimpleDateFormat("dd/MM/yyyy");
			Date périodeDébut = da.parse(debPeriode.getText());
			Calendar contrainteDébut = Calendar.getInstance();
			Calendar contrainteFin = Calendar.getInstance();

			Date périodeFin = da.parse(endPeriode.getText());
			contrainteDébut.setTime(périodeDébut);
			contrainteFin.setTime(périodeFin);

			Calendar cal = Calendar.getInstance();
			Calendar calPrec = Calendar.getInstance();
			Calendar calDeb  = Calendar.getInstance();
			Calendar calFin  = Calendar.getInstance();

			Date d;
			Date datePrec;
			Date debutPeriode = da.parse(debPeriode.getText());
			calDeb.setTime(debutPeriode);
			Date finPeriode = da.parse(endPeriode.getText());
			calFin.setTime(finPeriode);

			// Starts at 1 because every row is compared with the row before it. Rows must be
			// sorted by station, then by date, or one station and year would be split into several
			// result rows.
			for (int i = 1; i < tableauMBA.getRowCount(); i++) {
				// String.valueOf turns a null cell into the text "null", so a row is used only
				// when columns 2 and 3 both hold something.
				if ((String.valueOf(tableauMBA.getValueAt(i, 2))
						.compareTo("null") != 0)
						&& (String.valueOf(tableauMBA.getValueAt(i, 3))
								.compareTo("null") != 0)) {

					d = da.parse(String.valueOf(tableauMBA.getValueAt(i, 1)));
					cal.setTime(d);
					datePrec = da.parse(String.valueOf(tableauMBA.getValueAt(
							i - 1, 1)));
					calPrec.setTime(datePrec);

					if (String.valueOf(tableauMBA.getValueAt(i, 0))
							.compareTo(
									String.valueOf(tableauMBA.getValueAt(i - 1,
											0))) == 0
							&& cal.get(Calendar.YEAR) == calPrec
									.get(Calendar.YEAR)) {

						d = da.parse(String
								.valueOf(tableauMBA.getValueAt(i, 1)));
						cal.setTime(d);
						// Only DAY_OF_YEAR is compared, so the years typed in the period fields
						// are ignored and the window repeats every year. If the start day falls
						// after the end day, no row matches. In a leap year every date after
						// February has a day number one higher, so the window edges shift by one
						// day.
						if (cal.get(Calendar.DAY_OF_YEAR) >= calDeb
								.get(Calendar.DAY_OF_YEAR)
								&& cal.get(Calendar.DAY_OF_YEAR) <= calFin
										.get(Calendar.DAY_OF_YEAR)) {
							moyChloro = moyChloro
									+ Float.parseFloat((String) tableauMBA
											.getValueAt(i, 4));
							nbChloro++;
						}

					} else if (String
							.valueOf(tableauMBA.getValueAt(i, 0))
							.compareTo(
									String.valueOf(tableauMBA.getValueAt(i - 1,
											0))) != 0
							|| cal.get(Calendar.YEAR) != calPrec
									.get(Calendar.YEAR)) {
						// Changement de station ou d'année : on clôt la ligne de résultat
						moyChloro = moyChloro / nbChloro;
						// Reference value taken from column 3 of the last row of the closing
						// group. Example: column 3 = 10 gives log10 = 1, so 10^(0.754 - 0.489) =
						// 10^0.265 ≈ 1.84. Column 3 must be positive: 0 gives an infinite result,
						// and a negative value gives NaN.
						refChloro = (float) Math.pow(10.0,
								(0.754 - 0.489 * Math.log10((Float
										.parseFloat((String) tableauMBA
												.getValueAt(i - 1, 3))))));

						tableMBA.setValueAt(String.valueOf(tableauMBA.getValueAt(
								i - 1, 0)), place, 0);
						tableMBA.setValueAt(String.valueOf(calPrec.get(Calendar.YEAR)),
								place, 1);
						tableMBA.setValueAt(String.valueOf(moyChloro), place, 2);
						tableMBA.setValueAt(String.valueOf(refChloro), place, 3);

						// Columns 4 to 7 add 1, 2, 3 and 4 times the same term to the reference
						// exponent, so they increase strictly from left to right. Example with
						// column 3 = 10: sqrt(1.0385 + (1 - 0.9425)^2 / 4.0773) ≈ 1.0195, times
						// 0.1424 and 1.7109 ≈ 0.248. Column 4 = 10^(0.265 + 0.248) ≈ 3.26, and
						// column 5 = 10^(0.265 + 0.497) ≈ 5.78.
						tableMBA.setValueAt(String.valueOf(Math.pow(
										10.0,
										(0.754
												- 0.489
												* Math.log10((Float
														.parseFloat((String) tableauMBA
																.getValueAt(
																		i - 1,
																		3))))
												+ 1.7109 * (0.1424 * (Math
														.sqrt((1.0385 + (Math
																.pow(Math
																		.log10((Float
																				.parseFloat((String) tableauMBA
																						.getValueAt(
																								i - 1,
																								3)))) - 0.9425,
																		2.0) / 4.0773)))))))),
								place, 4);
						tableMBA.setValueAt(
								String.valueOf(Math
										.pow(
												10.0,
												(0.754
														- 0.489
														* Math.log10((Float
																.parseFloat((String) tableauMBA
																		.getValueAt(
																				i - 1,
																				3))))
														+ 2.0 * (1.7109 * (0.1424 * (Math
																.sqrt((1.0385 + (Math
																		.pow(Math
																				.log10((Float
																						.parseFloat((String) tableauMBA
																								.getValueAt(
																										i - 1,
																										3)))) - 0.9425,
																				2.0) / 4.0773))))))))),
								place, 5);
						tableMBA
								.setValueAt(
										String
												.valueOf(Math
														.pow(
																10.0,
																(0.754
																		- 0.489
																		* Math
																				.log10((Float
																						.parseFloat((String) tableauMBA
																								.getValueAt(
																										i - 1,
																										3))))
																		+ 3.0 * (1.7109 * (0.1424 * (Math
																				.sqrt((1.0385 + (Math
																						.pow(Math
																								.log10((Float
																										.parseFloat((String) tableauMBA
																												.getValueAt(
																														i - 1,
																														3)))) - 0.9425,
																								2.0) / 4.0773))))))))),
										place, 6);
						tableMBA
								.setValueAt(
										String
												.valueOf(Math
														.pow(
																10.0,
																(0.754
																		- 0.489
																		* Math
																				.log10((Float
																						.parseFloat((String) tableauMBA
																								.getValueAt(
																										i - 1,
																										3))))
																		+ 4.0 * (1.7109 * (0.1424 * (Math
																				.sqrt((1.0385 + (Math
																						.pow(Math
																								.log10((Float
																										.parseFloat((String) tableauMBA
																												.getValueAt(
																														i - 1,
																														3)))) - 0.9425,
																								2.0) / 4.0773))))))))),
										place, 7);

						// Columns 8 to 11 divide the reference by the values of columns 4 to 7.
						// They therefore decrease: column 8 > 9 > 10 > 11. With the example above,
						// column 8 = 1.84 / 3.26 ≈ 0.565. The class tests below depend on this
						// order.
						tableMBA
								.setValueAt(
										String
												.valueOf(refChloro
														/ Math
																.pow(
																		10.0,
																		(0.754
																				- 0.489
																				* Math
																						.log10((Float
																								.parseFloat((String) tableauMBA
																										.getValueAt(
																												i - 1,
																												3))))
																				+ 1.7109 * (0.1424 * (Math
																						.sqrt((1.0385 + (Math
																								.pow(
																										Math
																												.log10((Float
																														.parseFloat((String) tableauMBA
																																.getValueAt(
																																		i - 1,
																																		3)))) - 0.9425,
																										2.0) / 4.0773)))))))),
										place, 8);
						tableMBA
								.setValueAt(
										String
												.valueOf(refChloro
														/ Math
																.pow(
																		10.0,
																		(0.754
																				- 0.489
																				* Math
																						.log10((Float
																								.parseFloat((String) tableauMBA
																										.getValueAt(
																												i - 1,
																												3))))
																				+ 2.0 * (1.7109 * (0.1424 * (Math
																						.sqrt((1.0385 + (Math
																								.pow(
																										Math
																												.log10((Float
																														.parseFloat((String) tableauMBA
																																.getValueAt(
																																		i - 1,
																																		3)))) - 0.9425,
																										2.0) / 4.0773))))))))),
										place, 9);
						tableMBA
								.setValueAt(
										String
												.valueOf(refChloro
														/ Math
																.pow(
																		10.0,
																		(0.754
																				- 0.489
																				* Math
																						.log10((Float
																								.parseFloat((String) tableauMBA
																										.getValueAt(
																												i - 1,
																												3))))
																				+ 3.0 * (1.7109 * (0.1424 * (Math
																						.sqrt((1.0385 + (Math
																								.pow(
																										Math
																												.log10((Float
																														.parseFloat((String) tableauMBA
																																.getValueAt(
																																		i - 1,
																																		3)))) - 0.9425,
																										2.0) / 4.0773))))))))),
										place, 10);
						tableMBA
								.setValueAt(
										String
												.valueOf(refChloro
														/ Math
																.pow(
																		10.0,
																		(0.754
																				- 0.489
																				* Math
																						.log10((Float
																								.parseFloat((String) tableauMBA
																										.getValueAt(
																												i - 1,
																												3))))
																				+ 4.0 * (1.7109 * (0.1424 * (Math
																						.sqrt((1.0385 + (Math
																								.pow(
																										Math
																												.log10((Float
																														.parseFloat((String) tableauMBA
																																.getValueAt(
																																		i - 1,
																																		3)))) - 0.9425,
																										2.0) / 4.0773))))))))),
										place, 11);

						// Reference divided by the mean, the value that gets classed. Column 13
						// below multiplies ln of this same ratio, so it equals exactly 1 when the
						// mean equals the reference.
						tableMBA.setValueAt(String.valueOf(refChloro / moyChloro), place, 12);

						// Reads back the strings just written in columns 4 to 11. Each cell must
						// therefore hold a parseable number, and a NaN written above stays NaN
						// here.
						tableMBA.setValueAt(String.valueOf(LinearRegression.variable(
								Float.valueOf(Float.parseFloat(String.valueOf(tableMBA
										.getValueAt(place, 4)))),
								Float.valueOf(Float.parseFloat(String.valueOf(tableMBA
										.getValueAt(place, 5)))),
								Float.valueOf(Float.parseFloat(String.valueOf(tableMBA
										.getValueAt(place, 6)))),
								Float.valueOf(Float.parseFloat(String.valueOf(tableMBA
										.getValueAt(place, 7)))),
								Float.valueOf(Float.parseFloat(String.valueOf(tableMBA
										.getValueAt(place, 8)))),
								Float.valueOf(Float.parseFloat(String.valueOf(tableMBA
										.getValueAt(place, 9)))),
								Float.valueOf(Float.parseFloat(String.valueOf(tableMBA
										.getValueAt(place, 10)))),
								Float.valueOf(Float.parseFloat(String.valueOf(tableMBA
										.getValueAt(place, 11)))))
								* Math.log(refChloro / moyChloro) + 1.0), place, 13);

						// The thresholds are parsed back from the cells as String casts. They rely
						// on the setValueAt calls above having stored String values.
						float moyenneParam = Float.parseFloat((String) tableMBA
								.getValueAt(place, 12));
						float valeurMBVdef = Float.parseFloat((String) tableMBA
								.getValueAt(place, 11));
						float valeurMQdef = Float.parseFloat((String) tableMBA
								.getValueAt(place, 10));
						float valeurMRdef = Float.parseFloat((String) tableMBA
								.getValueAt(place, 9));
						float valeurMHdef = Float.parseFloat((String) tableMBA
								.getValueAt(place, 8));

						// Classes run from the lowest threshold, column 11, to the highest, column
						// 8. A ratio exactly on a threshold goes to the higher class. NaN fails
						// every comparison and leaves column 14 unchanged.
						if (moyenneParam < valeurMBVdef) {
							tableMBA.setValueAt("B", place, 14);
						} else if (moyenneParam >= valeurMBVdef
								&& moyenneParam < valeurMQdef) {
							tableMBA.setValueAt("P", place, 14);
						} else if (moyenneParam >= valeurMQdef
								&& moyenneParam < valeurMRdef) {
							tableMBA.setValueAt("M", place, 14);
						} else if (moyenneParam >= valeurMRdef
								&& moyenneParam < valeurMHdef) {
							tableMBA.setValueAt("G", place, 14);
						}
						if (moyenneParam >= valeurMHdef) {
							tableMBA.setValueAt("H", place, 14);
						}

						// Column 15 counts only the rows of the group that fell inside the period
						// window. The message is non, then nbCampValide, then the minimum, joined
						// with no separator.
						if (nbChloro < this.nbCampagnesMini) {
							tableMBA.setValueAt(non + nbCampValide +
									this.nbCampagnesMini, place, 15);
						} else if (nbChloro >= this.nbCampagnesMini){
							tableMBA.setValueAt("Ok", place, 15);
						}

						// Opens the next group with the current row, which already belongs to the
						// new station or year. It counts as the first measure only if it falls
						// inside the window.
						d = da.parse(String
								.valueOf(tableauMBA.getValueAt(i, 1)));
						cal.setTime(d);
						// The calendars are reset to the period dates before the window test, so
						// that test always uses the typed bounds.
						calDeb.setTime(debutPeriode);
						calFin.setTime(finPeriode);
						if (cal.get(Calendar.DAY_OF_YEAR) >= calDeb
								.get(Calendar.DAY_OF_YEAR)
								&& cal.get(Calendar.DAY_OF_YEAR) <= calFin
										.get(Calendar.DAY_OF_YEAR)) {
							nbChloro = 1;
							moyChloro = Float.parseFloat((String) tableauMBA
									.getValueAt(i, 4));
						} else {
							moyChloro = 0;
							nbChloro = 0;
						}
						// place advances only here, so each finished group takes exactly one
						// result row.
						place++;
					}
				} else if (tableauMBA.getValueAt(i, 0) == null
						&& tableauMBA.getValueAt(i - 1, 0) != null) {

					// Same NaN rule as above when no row of the last group was in the window.
					moyChloro = moyChloro / nbChloro;
					refChloro = (float) Math.pow(
							10.0,
							(0.754 - 0.489 * Math
									.log10(Float
											.parseFloat((String) tableauMBA
													.getValueAt(i - 1, 3)))));

					// The station name is taken from two rows back, while column 3 comes from one
					// row back. calPrec still holds the date set on the last processed row.
					tableMBA.setValueAt(String.valueOf(tableauMBA.getValueAt(i - 2, 0)),
							place, 0);
					tableMBA.setValueAt(String.valueOf(calPrec.get(Calendar.YEAR)),
							place, 1);
					tableMBA.setValueAt(String.valueOf(moyChloro), place, 2);
					tableMBA.setValueAt(String.valueOf(refChloro), place, 3);

					tableMBA
							.setValueAt(
									String
											.valueOf(Math
													.pow(
															10.0,
															(0.754
																	- 0.489
																	* Math
																			.log10((Float
																					.parseFloat((String) tableauMBA
																							.getValueAt(
																									i - 1,
																									3))))
																	+ 1.7109 * (0.1424 * (Math
																			.sqrt((1.0385 + (Math
																					.pow(Math
																							.log10((Float
																									.parseFloat((String) tableauMBA
																											.getValueAt(
																													i - 1,
																													3)))) - 0.9425,
																							2.0) / 4.0773)))))))),
									place, 4);

					tableMBA.setValueAt(String.valueOf(Math.pow(
									10.0,
									(0.754
											- 0.489
											* Math.log10((Float
													.parseFloat((String) tableauMBA
															.getValueAt(i - 1,
																	3))))
											+ 2.0 * (1.7109 * (0.1424 * (Math
													.sqrt((1.0385 + (Math
															.pow(Math
																	.log10((Float
																			.parseFloat((String) tableauMBA
																					.getValueAt(
																							i - 1,
																							3)))) - 0.9425,
																	2.0) / 4.0773))))))))),
							place, 5);

					tableMBA.setValueAt(
									String
											.valueOf(Math
													.pow(
															10.0,
															(0.754
																	- 0.489
																	* Math
																			.log10((Float
																					.parseFloat((String) tableauMBA
																							.getValueAt(
																									i - 1,
																									3))))
																	+ 3.0 * (1.7109 * (0.1424 * (Math
																			.sqrt((1.0385 + (Math
																					.pow(Math
																							.log10((Float
																									.parseFloat((String) tableauMBA
																											.getValueAt(
																													i - 1,
																													3)))) - 0.9425,
																							2.0) / 4.0773))))))))),
									place, 6);
					tableMBA
							.setValueAt(
									String
											.valueOf(Math
													.pow(
															10.0,
															(0.754
																	- 0.489
																	* Math
																			.log10((Float
																					.parseFloat((String) tableauMBA
																							.getValueAt(
																									i - 1,
																									3))))
																	+ 4.0 * (1.7109 * (0.1424 * (Math
																			.sqrt((1.0385 + (Math
																					.pow(Math
																							.log10((Float
																									.parseFloat((String) tableauMBA
																											.getValueAt(
																													i - 1,
																													3)))) - 0.9425,
																							2.0) / 4.0773))))))))),
									place, 7);

					tableMBA
							.setValueAt(
									String
											.valueOf(refChloro
													/ Math
															.pow(
																	10.0,
																	(0.754
																			- 0.489
																			* Math
																					.log10((Float
																							.parseFloat((String) tableauMBA
																									.getValueAt(
																											i - 1,
																											3))))
																			+ 1.7109 * (0.1424 * (Math
																					.sqrt((1.0385 + (Math
																							.pow(
																									Math
																											.log10((Float
																													.parseFloat((String) tableauMBA
																															.getValueAt(
																																	i - 1,
																																	3)))) - 0.9425,
																									2.0) / 4.0773)))))))),
									place, 8);

					tableMBA.setValueAt(String.valueOf(refChloro
									/ Math
											.pow(
													10.0,
													(0.754
															- 0.489
															* Math
																	.log10((Float
																			.parseFloat((String) tableauMBA
																					.getValueAt(
																							i - 1,
																							3))))
															+ 2.0 * (1.7109 * (0.1424 * (Math
																	.sqrt((1.0385 + (Math
																			.pow(
																					Math
																							.log10((Float
																									.parseFloat((String) tableauMBA
																											.getValueAt(
																													i - 1,
																													3)))) - 0.9425,
																					2.0) / 4.0773))))))))),
							place, 9);

					tableMBA
							.setValueAt(
									String
											.valueOf(refChloro
													/ Math
															.pow(
																	10.0,
																	(0.754
																			- 0.489
																			* Math
																					.log10((Float
																							.parseFloat((String) tableauMBA
																									.getValueAt(
																											i - 1,
																											3))))
																			+ 3.0 * (1.7109 * (0.1424 * (Math
																					.sqrt((1.0385 + (Math
																							.pow(
																									Math
																											.log10((Float
																													.parseFloat((String) tableauMBA
																															.getValueAt(
																																	i - 1,
																																	3)))) - 0.9425,
																									2.0) / 4.0773))))))))),
									place, 10);
					tableMBA
							.setValueAt(
									String
											.valueOf(refChloro
													/ Math
															.pow(
																	10.0,
																	(0.754
																			- 0.489
																			* Math
																					.log10((Float
																							.parseFloat((String) tableauMBA
																									.getValueAt(
																											i - 1,
																											3))))
																			+ 4.0 * (1.7109 * (0.1424 * (Math
																					.sqrt((1.0385 + (Math
																							.pow(
																									Math
																											.log10((Float
																													.parseFloat((String) tableauMBA
																															.getValueAt(
																																	i - 1,
																																	3)))) - 0.9425,
																									2.0) / 4.0773))))))))),
									place, 11);

					// This block repeats the group close of the first branch with the same
					// formulas and thresholds. A change to one copy has to be made in the other.
					tableMBA.setValueAt(String.valueOf(refChloro / moyChloro), place, 12);

					tableMBA.setValueAt(String.valueOf(LinearRegression.variable(
							Float.valueOf(Float.parseFloat(String.valueOf(tableMBA
									.getValueAt(place, 4)))), Float
									.valueOf(Float.parseFloat(String.valueOf(tableMBA
											.getValueAt(place, 5)))), Float
									.valueOf(Float.parseFloat(String.valueOf(tableMBA
											.getValueAt(place, 6)))), Float
									.valueOf(Float.parseFloat(String.valueOf(tableMBA
											.getValueAt(place, 7)))), Float
									.valueOf(Float.parseFloat(String.valueOf(tableMBA
											.getValueAt(place, 8)))), Float
									.valueOf(Float.parseFloat(String.valueOf(tableMBA
											.getValueAt(place, 9)))), Float
									.valueOf(Float.parseFloat(String.valueOf(tableMBA
											.getValueAt(place, 10)))), Float
									.valueOf(Float.parseFloat(String.valueOf(tableMBA
											.getValueAt(place, 11))))) * Math.log(refChloro/moyChloro) + 1.0), place, 13);

					float moyenneParam = Float.parseFloat((String) tableMBA.getValueAt(
							place, 12));
					float valeurMBVdef = Float.parseFloat((String) tableMBA.getValueAt(
							place, 11));
					float valeurMQdef = Float.parseFloat((String) tableMBA.getValueAt(
							place, 10));
					float valeurMRdef = Float.parseFloat((String) tableMBA.getValueAt(
							place, 9));
					float valeurMHdef = Float.parseFloat((String) tableMBA.getValueAt(
							place, 8));

					// Same class order as above: column 11 is the lowest threshold, and a value
					// equal to a threshold goes to the higher class.
					if (moyenneParam < valeurMBVdef) {
						tableMBA.setValueAt("B", place, 14);
					} else if (moyenneParam >= valeurMBVdef
							&& moyenneParam < valeurMQdef) {
						tableMBA.setValueAt("P", place, 14);
					} else if (moyenneParam >= valeurMQdef
							&& moyenneParam < valeurMRdef) {
						tableMBA.setValueAt("M", place, 14);
					} else if (moyenneParam >= valeurMRdef
							&& moyenneParam < valeurMHdef) {
						tableMBA.setValueAt("G", place, 14);
					}
					if (moyenneParam >= valeurMHdef) {
						tableMBA.setValueAt("H", place, 14);
					}

					if (nbChloro < this.nbCampagnesMini) {
						tableMBA.setValueAt(non + nbCampValide +
								this.nbCampagnesMini, place, 15);
					} else if (nbChloro >= this.nbCampagnesMini){
						tableMBA.setValueAt("Ok", place, 15);
					}
				}
			}
		} catch (ParseException e) {
			// Date invalide : le calcul s'arrête sans message
		}
	}
	
	
}
