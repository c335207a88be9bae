/*
 * Holds only data and no methods: 390 int constants whose values run from 0 to 71, followed by int
 * arrays of large id values whose lengths range from empty to 127 entries. No field is read inside
 * the class, and nothing here ties a given constant to a given array, so a constant means
 * something only against an array long enough to reach that position. The int constants are
 * compile-time constants that javac copies into calling code, while the arrays are built once when
 * the class is initialized and are then shared by every reader.
 */
package app.attributes;

/**
 * Attribute index constants and attribute resource id arrays.
 */
public abstract class AttributeIds {
	/**
	 * ATTR_C2 and many constants below it hold 0. Equal values are independent, so changing one
	 * constant never moves another. Because each is a compile-time constant, code compiled against
	 * the old value keeps that value until it is rebuilt.
	 */
	public static final int ATTR_C2 = 0;
	public static final int ATTR_C4 = 0;
	public static final int ATTR_D1 = 0;
	/**
	 * At 21, this index is valid only for arrays of at least 22 entries. STYLEABLE_D has exactly
	 * 22, so 21 would be its last slot, while the six-entry STYLEABLE_e would throw
	 * ArrayIndexOutOfBoundsException for it.
	 */
	public static final int ATTR_D3 = 21;
	public static final int ATTR_D7 = 14;
	public static final int ATTR_E1 = 1;
	public static final int ATTR_E6 = 8;
	public static final int ATTR_F0 = 23;
	public static final int ATTR_F3 = 0;
	public static final int ATTR_F4 = 0;
	public static final int ATTR_F7 = 0;
	/**
	 * ATTR_G through ATTR_Z climb by one from 0 to 19, and ATTR_a0 and ATTR_b0 continue the run
	 * with 20 and 21. No code computes these values, so keeping the run unbroken after an
	 * insertion means renumbering every later member by hand.
	 */
	public static final int ATTR_G = 0;
	public static final int ATTR_G1 = 0;
	public static final int ATTR_G4 = 1;
	public static final int ATTR_H = 1;
	public static final int ATTR_H1 = 1;
	/**
	 * The trailing-7 names from ATTR_H7 to ATTR_Z7 step from 0 to 18, but ATTR_a7 drops back to
	 * 11. The trailing digit alone therefore does not fix a constant's place in any sequence.
	 */
	public static final int ATTR_H7 = 0;
	public static final int ATTR_I = 2;
	public static final int ATTR_I1 = 2;
	public static final int ATTR_I2 = 1;
	public static final int ATTR_I3 = 3;
	public static final int ATTR_I7 = 1;
	public static final int ATTR_J = 3;
	public static final int ATTR_J0 = 3;
	public static final int ATTR_J2 = 2;
	public static final int ATTR_J4 = 0;
	public static final int ATTR_J5 = 0;
	public static final int ATTR_J7 = 2;
	public static final int ATTR_K = 4;
	public static final int ATTR_K1 = 0;
	public static final int ATTR_K4 = 1;
	public static final int ATTR_K7 = 3;
	public static final int ATTR_L = 5;
	public static final int ATTR_L1 = 1;
	public static final int ATTR_L4 = 2;
	public static final int ATTR_L7 = 4;
	public static final int ATTR_M = 6;
	public static final int ATTR_M0 = 0;
	public static final int ATTR_M1 = 2;
	public static final int ATTR_M7 = 5;
	public static final int ATTR_N = 7;
	public static final int ATTR_N0 = 1;
	public static final int ATTR_N1 = 3;
	public static final int ATTR_N4 = 0;
	public static final int ATTR_N7 = 6;
	public static final int ATTR_O = 8;
	public static final int ATTR_O0 = 3;
	public static final int ATTR_O1 = 4;
	public static final int ATTR_O3 = 6;
	public static final int ATTR_O4 = 1;
	public static final int ATTR_O7 = 7;
	public static final int ATTR_P = 9;
	public static final int ATTR_P0 = 4;
	public static final int ATTR_P1 = 5;
	public static final int ATTR_P3 = 7;
	public static final int ATTR_P4 = 2;
	public static final int ATTR_P5 = 0;
	public static final int ATTR_P6 = 0;
	public static final int ATTR_P7 = 8;
	public static final int ATTR_Q = 10;
	public static final int ATTR_Q0 = 5;
	public static final int ATTR_Q1 = 6;
	public static final int ATTR_Q3 = 8;
	public static final int ATTR_Q6 = 1;
	public static final int ATTR_Q7 = 9;
	public static final int ATTR_R = 11;
	public static final int ATTR_R0 = 6;
	public static final int ATTR_R1 = 7;
	public static final int ATTR_R3 = 9;
	public static final int ATTR_R6 = 2;
	public static final int ATTR_R7 = 10;
	public static final int ATTR_S = 12;
	public static final int ATTR_S0 = 7;
	public static final int ATTR_S1 = 8;
	public static final int ATTR_S4 = 0;
	public static final int ATTR_S6 = 3;
	public static final int ATTR_S7 = 11;
	public static final int ATTR_T = 13;
	public static final int ATTR_T0 = 8;
	public static final int ATTR_T1 = 9;
	public static final int ATTR_T3 = 0;
	public static final int ATTR_T4 = 1;
	public static final int ATTR_T5 = 0;
	public static final int ATTR_T6 = 4;
	public static final int ATTR_T7 = 12;
	public static final int ATTR_U = 14;
	public static final int ATTR_U0 = 9;
	public static final int ATTR_U1 = 10;
	public static final int ATTR_U3 = 1;
	public static final int ATTR_U4 = 2;
	public static final int ATTR_U5 = 1;
	public static final int ATTR_U6 = 5;
	public static final int ATTR_U7 = 13;
	public static final int ATTR_V = 15;
	public static final int ATTR_V0 = 10;
	public static final int ATTR_V1 = 11;
	public static final int ATTR_V3 = 2;
	public static final int ATTR_V4 = 3;
	public static final int ATTR_V5 = 2;
	public static final int ATTR_V6 = 6;
	public static final int ATTR_V7 = 14;
	public static final int ATTR_W = 16;
	public static final int ATTR_W0 = 11;
	public static final int ATTR_W1 = 12;
	public static final int ATTR_W3 = 3;
	public static final int ATTR_W4 = 4;
	public static final int ATTR_W5 = 3;
	public static final int ATTR_W6 = 7;
	public static final int ATTR_W7 = 15;
	public static final int ATTR_X = 17;
	public static final int ATTR_X0 = 12;
	public static final int ATTR_X1 = 13;
	public static final int ATTR_X3 = 4;
	public static final int ATTR_X5 = 4;
	public static final int ATTR_X6 = 8;
	public static final int ATTR_X7 = 16;
	public static final int ATTR_Y = 18;
	public static final int ATTR_Y0 = 13;
	public static final int ATTR_Y1 = 14;
	public static final int ATTR_Y3 = 5;
	public static final int ATTR_Y5 = 5;
	public static final int ATTR_Y6 = 9;
	public static final int ATTR_Y7 = 17;
	public static final int ATTR_Z = 19;
	public static final int ATTR_Z0 = 14;
	public static final int ATTR_Z1 = 15;
	public static final int ATTR_Z3 = 6;
	public static final int ATTR_Z5 = 6;
	public static final int ATTR_Z6 = 10;
	public static final int ATTR_Z7 = 18;
	public static final int ATTR_a0 = 20;
	public static final int ATTR_a1 = 15;
	public static final int ATTR_a4 = 7;
	public static final int ATTR_a6 = 7;
	public static final int ATTR_a7 = 11;
	/**
	 * ATTR_a9, ATTR_b9 and ATTR_c9 hold 0, 1 and 2. Only arrays with three or more entries accept
	 * ATTR_c9, so a one-entry array such as STYLEABLE_b rejects it.
	 */
	public static final int ATTR_a9 = 0;
	public static final int ATTR_b0 = 21;
	public static final int ATTR_b1 = 16;
	public static final int ATTR_b4 = 8;
	public static final int ATTR_b6 = 8;
	public static final int ATTR_b7 = 12;
	public static final int ATTR_b9 = 1;
	public static final int ATTR_c1 = 17;
	public static final int ATTR_c4 = 9;
	public static final int ATTR_c6 = 9;
	public static final int ATTR_c7 = 13;
	public static final int ATTR_c9 = 2;
	public static final int ATTR_d2 = 19;
	public static final int ATTR_d3 = 0;
	public static final int ATTR_d7 = 14;
	public static final int ATTR_e1 = 19;
	public static final int ATTR_e2 = 20;
	public static final int ATTR_e3 = 1;
	public static final int ATTR_e4 = 0;
	public static final int ATTR_e6 = 0;
	public static final int ATTR_e7 = 15;
	public static final int ATTR_f0 = 0;
	public static final int ATTR_f1 = 20;
	public static final int ATTR_f2 = 21;
	public static final int ATTR_f3 = 2;
	public static final int ATTR_f4 = 1;
	public static final int ATTR_f6 = 1;
	public static final int ATTR_f7 = 16;
	public static final int ATTR_g0 = 1;
	public static final int ATTR_g1 = 21;
	public static final int ATTR_g2 = 22;
	public static final int ATTR_g3 = 3;
	public static final int ATTR_g4 = 2;
	public static final int ATTR_g6 = 2;
	public static final int ATTR_g7 = 17;
	public static final int ATTR_h0 = 2;
	public static final int ATTR_h3 = 4;
	public static final int ATTR_h4 = 3;
	public static final int ATTR_h5 = 0;
	public static final int ATTR_h6 = 3;
	public static final int ATTR_h7 = 18;
	public static final int ATTR_i3 = 5;
	public static final int ATTR_i4 = 4;
	public static final int ATTR_i5 = 1;
	public static final int ATTR_i6 = 4;
	public static final int ATTR_i7 = 19;
	public static final int ATTR_j0 = 0;
	public static final int ATTR_j2 = 0;
	public static final int ATTR_j4 = 5;
	public static final int ATTR_j5 = 2;
	public static final int ATTR_j6 = 5;
	public static final int ATTR_j7 = 20;
	public static final int ATTR_k0 = 1;
	public static final int ATTR_k2 = 1;
	public static final int ATTR_k3 = 0;
	public static final int ATTR_k4 = 6;
	public static final int ATTR_k5 = 3;
	public static final int ATTR_k6 = 6;
	public static final int ATTR_k7 = 21;
	public static final int ATTR_l = 0;
	public static final int ATTR_l0 = 2;
	public static final int ATTR_l3 = 1;
	public static final int ATTR_l4 = 7;
	public static final int ATTR_l5 = 4;
	public static final int ATTR_l6 = 9;
	public static final int ATTR_l7 = 22;
	public static final int ATTR_m = 1;
	public static final int ATTR_m0 = 3;
	public static final int ATTR_m3 = 2;
	public static final int ATTR_m4 = 11;
	public static final int ATTR_m6 = 10;
	public static final int ATTR_m7 = 23;
	public static final int ATTR_n = 2;
	public static final int ATTR_n0 = 4;
	public static final int ATTR_n3 = 3;
	public static final int ATTR_n4 = 12;
	public static final int ATTR_n5 = 0;
	public static final int ATTR_n7 = 24;
	public static final int ATTR_o = 3;
	public static final int ATTR_o0 = 5;
	public static final int ATTR_o3 = 4;
	public static final int ATTR_o5 = 1;
	public static final int ATTR_o6 = 2;
	public static final int ATTR_o7 = 25;
	public static final int ATTR_p = 4;
	public static final int ATTR_p0 = 6;
	public static final int ATTR_p3 = 5;
	public static final int ATTR_p4 = 0;
	public static final int ATTR_p5 = 2;
	public static final int ATTR_p6 = 3;
	public static final int ATTR_p7 = 26;
	public static final int ATTR_q = 5;
	public static final int ATTR_q0 = 7;
	public static final int ATTR_q3 = 6;
	public static final int ATTR_q4 = 1;
	public static final int ATTR_q5 = 3;
	public static final int ATTR_q6 = 4;
	public static final int ATTR_r = 6;
	public static final int ATTR_r0 = 8;
	public static final int ATTR_r3 = 7;
	public static final int ATTR_r4 = 2;
	public static final int ATTR_r5 = 4;
	public static final int ATTR_r6 = 5;
	/**
	 * ATTR_r7 restarts the trailing-7 names at 0, and they climb by one up to ATTR_B7 at 10.
	 * ATTR_C7 then jumps to 12 and ATTR_D7 holds 14, so equal steps between neighbours cannot be
	 * assumed when reading or adding these.
	 */
	public static final int ATTR_r7 = 0;
	public static final int ATTR_s = 7;
	public static final int ATTR_s0 = 9;
	public static final int ATTR_s3 = 8;
	public static final int ATTR_s4 = 3;
	public static final int ATTR_s5 = 5;
	public static final int ATTR_s6 = 6;
	public static final int ATTR_s7 = 1;
	public static final int ATTR_t = 8;
	public static final int ATTR_t0 = 10;
	public static final int ATTR_t3 = 9;
	public static final int ATTR_t4 = 4;
	public static final int ATTR_t5 = 6;
	public static final int ATTR_t7 = 2;
	public static final int ATTR_u0 = 11;
	public static final int ATTR_u3 = 10;
	public static final int ATTR_u4 = 6;
	public static final int ATTR_u5 = 7;
	public static final int ATTR_u7 = 3;
	public static final int ATTR_v0 = 12;
	public static final int ATTR_v3 = 11;
	public static final int ATTR_v4 = 7;
	public static final int ATTR_v5 = 8;
	public static final int ATTR_v7 = 4;
	public static final int ATTR_w = 0;
	public static final int ATTR_w0 = 13;
	public static final int ATTR_w3 = 12;
	public static final int ATTR_w4 = 8;
	public static final int ATTR_w5 = 9;
	public static final int ATTR_w6 = 0;
	public static final int ATTR_w7 = 5;
	public static final int ATTR_x = 1;
	public static final int ATTR_x0 = 14;
	public static final int ATTR_x3 = 13;
	public static final int ATTR_x4 = 9;
	public static final int ATTR_x5 = 10;
	public static final int ATTR_x6 = 1;
	public static final int ATTR_x7 = 6;
	public static final int ATTR_y = 2;
	public static final int ATTR_y0 = 15;
	public static final int ATTR_y2 = 0;
	public static final int ATTR_y3 = 14;
	public static final int ATTR_y4 = 10;
	public static final int ATTR_y5 = 11;
	public static final int ATTR_y6 = 2;
	public static final int ATTR_y7 = 7;
	public static final int ATTR_z0 = 16;
	/**
	 * ATTR_z1 is 41, the same value as ATTR_w8. An index that high fits only arrays of 42 or more
	 * entries; in the 42-entry STYLEABLE_L0 it is the final slot.
	 */
	public static final int ATTR_z1 = 41;
	public static final int ATTR_z2 = 1;
	public static final int ATTR_z3 = 15;
	public static final int ATTR_z5 = 12;
	public static final int ATTR_z6 = 3;
	public static final int ATTR_z7 = 8;
	public static final int ATTR_A0 = 17;
	public static final int ATTR_A3 = 16;
	public static final int ATTR_A5 = 13;
	public static final int ATTR_A6 = 4;
	public static final int ATTR_A7 = 9;
	/**
	 * ATTR_A8 at 45 continues the count that ATTR_a8 to ATTR_z8, declared further down, hold as 19
	 * to 44. Together the trailing-8 names from ATTR_a8 to ATTR_O8 form one unbroken run from 19
	 * to 59, even though the two blocks sit apart in this class.
	 */
	public static final int ATTR_A8 = 45;
	public static final int ATTR_B0 = 18;
	public static final int ATTR_B3 = 19;
	public static final int ATTR_B6 = 5;
	public static final int ATTR_B7 = 10;
	public static final int ATTR_B8 = 46;
	public static final int ATTR_C0 = 19;
	public static final int ATTR_C3 = 20;
	public static final int ATTR_C6 = 6;
	public static final int ATTR_C7 = 12;
	public static final int ATTR_C8 = 47;
	public static final int ATTR_D0 = 20;
	public static final int ATTR_D4 = 1;
	public static final int ATTR_D6 = 7;
	public static final int ATTR_D8 = 48;
	public static final int ATTR_E0 = 21;
	public static final int ATTR_E8 = 49;
	public static final int ATTR_F6 = 9;
	public static final int ATTR_F8 = 50;
	public static final int ATTR_G3 = 1;
	public static final int ATTR_G8 = 51;
	public static final int ATTR_H2 = 0;
	public static final int ATTR_H3 = 2;
	public static final int ATTR_H8 = 52;
	public static final int ATTR_I8 = 53;
	public static final int ATTR_J8 = 54;
	public static final int ATTR_K3 = 1;
	public static final int ATTR_K8 = 55;
	public static final int ATTR_L3 = 2;
	public static final int ATTR_L8 = 56;
	public static final int ATTR_M3 = 3;
	public static final int ATTR_M8 = 57;
	public static final int ATTR_N3 = 4;
	public static final int ATTR_N8 = 58;
	public static final int ATTR_O8 = 59;
	/**
	 * ATTR_P8 jumps from the 59 of ATTR_O8 to 62, and no constant in this class holds 60 or 61.
	 * Positions 60 and 61 of any array therefore have no name here.
	 */
	public static final int ATTR_P8 = 62;
	public static final int ATTR_Q8 = 63;
	public static final int ATTR_R8 = 64;
	public static final int ATTR_S8 = 65;
	public static final int ATTR_T8 = 66;
	public static final int ATTR_U8 = 67;
	public static final int ATTR_V8 = 68;
	public static final int ATTR_W8 = 69;
	public static final int ATTR_X8 = 70;
	/**
	 * At 71, ATTR_Y8 holds the largest value of all constants here. It is exactly the last slot of
	 * the 72-entry STYLEABLE_G7, and every array with fewer than 72 entries rejects it.
	 */
	public static final int ATTR_Y8 = 71;
	public static final int ATTR_a2 = 16;
	public static final int ATTR_a8 = 19;
	public static final int ATTR_b2 = 17;
	public static final int ATTR_b8 = 20;
	public static final int ATTR_c2 = 18;
	public static final int ATTR_c8 = 21;
	public static final int ATTR_d1 = 18;
	public static final int ATTR_d8 = 22;
	public static final int ATTR_e8 = 23;
	public static final int ATTR_f8 = 24;
	public static final int ATTR_g8 = 25;
	public static final int ATTR_h1 = 22;
	public static final int ATTR_h2 = 23;
	public static final int ATTR_h8 = 26;
	public static final int ATTR_i1 = 23;
	public static final int ATTR_i8 = 27;
	public static final int ATTR_j1 = 24;
	public static final int ATTR_j8 = 28;
	public static final int ATTR_k1 = 25;
	public static final int ATTR_k8 = 29;
	public static final int ATTR_l1 = 26;
	public static final int ATTR_l8 = 30;
	public static final int ATTR_m1 = 27;
	public static final int ATTR_m8 = 31;
	public static final int ATTR_n1 = 28;
	public static final int ATTR_n8 = 32;
	public static final int ATTR_o1 = 29;
	public static final int ATTR_o8 = 33;
	public static final int ATTR_p1 = 30;
	public static final int ATTR_p8 = 34;
	public static final int ATTR_q1 = 31;
	public static final int ATTR_q8 = 35;
	public static final int ATTR_r1 = 32;
	public static final int ATTR_r8 = 36;
	public static final int ATTR_s1 = 33;
	public static final int ATTR_s8 = 37;
	public static final int ATTR_t1 = 34;
	public static final int ATTR_t8 = 38;
	public static final int ATTR_u1 = 35;
	public static final int ATTR_u8 = 39;
	public static final int ATTR_v1 = 36;
	public static final int ATTR_v8 = 40;
	public static final int ATTR_w1 = 37;
	public static final int ATTR_w8 = 41;
	/**
	 * ATTR_x1 is 39 although ATTR_w1 is 37. The trailing-1 names step by one from ATTR_a1 at 15 up
	 * to ATTR_w1, and no trailing-1 constant holds 38.
	 */
	public static final int ATTR_x1 = 39;
	public static final int ATTR_x8 = 42;
	public static final int ATTR_y1 = 40;
	public static final int ATTR_y8 = 43;
	/**
	 * ATTR_z8 at 44 is the last index constant. The arrays that follow are created by the class
	 * initializer in declaration order, and each field then refers to that one array object for as
	 * long as the class is loaded.
	 */
	public static final int ATTR_z8 = 44;
	/**
	 * Holds 29 entries at positions 0 to 28, with values rising from first to last. Positions
	 * count from the start, so inserting a value shifts every later entry. For example, adding one
	 * before 2130969312, now at 12, would move it to 13, and any index that pointed at 12 would
	 * read the new value instead.
	 */
	public static final int[] STYLEABLE_a = new int[] {
		2130968917,
		2130968924,
		2130968925,
		2130969186,
		2130969187,
		2130969188,
		2130969189,
		2130969190,
		2130969191,
		2130969234,
		2130969262,
		2130969263,
		2130969312,
		2130969439,
		2130969447,
		2130969455,
		2130969456,
		2130969461,
		2130969537,
		2130969562,
		2130969691,
		2130969870,
		2130969939,
		2130969947,
		2130969948,
		2130970164,
		2130970168,
		2130970329,
		2130970343};
	/**
	 * Only index 0 is valid. The same value also opens STYLEABLE_s2, STYLEABLE_X2 and
	 * STYLEABLE_C5, but each of those is a distinct array, and editing one leaves the others
	 * unchanged.
	 */
	public static final int[] STYLEABLE_b = new int[] {16842931};
	/**
	 * Its single value, 16843071, is also the first entry of STYLEABLE_I0. Index 0 reads it in
	 * both arrays, and any other index throws here.
	 */
	public static final int[] STYLEABLE_c = new int[] {16843071};
	/**
	 * Its length is 0, so every index, even 0, throws ArrayIndexOutOfBoundsException, and a loop
	 * over it runs no times.
	 */
	public static final int[] STYLEABLE_d = new int[] {};
	/**
	 * Six entries, five of which also appear in STYLEABLE_a. 2130968917 and 2130968924 sit at 0
	 * and 1 in both arrays, but 2130969439 is at 3 here and at 13 there.
	 */
	public static final int[] STYLEABLE_e = new int[] {
		2130968917,
		2130968924,
		2130969086,
		2130969439,
		2130970168,
		2130970343};
	public static final int[] STYLEABLE_f = new int[] {
		2130969341,
		2130969544};
	/**
	 * Eight entries rising in value, with 16842994 ahead of the 2130968999 group. Position 3 holds
	 * 2130969680 and position 4 holds 2130969681; removing the first entry would shift both down
	 * by one, so 2130969680 would then be read at 2.
	 */
	public static final int[] STYLEABLE_g = new int[] {
		16842994,
		2130968999,
		2130969002,
		2130969680,
		2130969681,
		2130969865,
		2130970090,
		2130970110};
	/**
	 * Same six values in the same order as STYLEABLE_I6, yet a separate array object. A change
	 * meant for both has to be made in both.
	 */
	public static final int[] STYLEABLE_h = new int[] {
		16843036,
		16843156,
		16843157,
		16843158,
		16843532,
		16843533};
	/**
	 * 16843161 sits at index 1 here, but it is index 0 of STYLEABLE_j and the only entry of
	 * STYLEABLE_J6. One value can hold different positions in different arrays.
	 */
	public static final int[] STYLEABLE_i = new int[] {
		16842960,
		16843161};
	public static final int[] STYLEABLE_j = new int[] {
		16843161,
		16843849,
		16843850,
		16843851};
	/**
	 * Nine entries. 2130969312 sits at 3 here but at 12 in STYLEABLE_a, so an index read against
	 * one array does not carry over to another, even for the same value.
	 */
	public static final int[] STYLEABLE_k = new int[] {
		16842964,
		16843919,
		16844096,
		2130969312,
		2130969342,
		2130969668,
		2130969669,
		2130969670,
		2130970151};
	/**
	 * The four values are not consecutive: 2130970142 and 2130970143, then 2130970147 and
	 * 2130970148. An index cannot be worked out by subtraction, since 2130970147 minus 2130970142
	 * is 5 but its index is 2.
	 */
	public static final int[] STYLEABLE_u = new int[] {
		2130970142,
		2130970143,
		2130970147,
		2130970148};
	/**
	 * Three consecutive values, 2130969663 to 2130969665, at indexes 0 to 2.
	 */
	public static final int[] STYLEABLE_v = new int[] {
		2130969663,
		2130969664,
		2130969665};
	/**
	 * A second empty array. Any read throws, so its length of 0 is the check to make before
	 * indexing.
	 */
	public static final int[] STYLEABLE_z = new int[] {};
	public static final int[] STYLEABLE_A = new int[] {
		16843033,
		2130970130,
		2130970326,
		2130970327};
	/**
	 * 16843074 comes first, then the consecutive run 2130970302 to 2130970304 at indexes 1 to 3.
	 */
	public static final int[] STYLEABLE_B = new int[] {
		16843074,
		2130970302,
		2130970303,
		2130970304};
	/**
	 * Seven entries, all small, rising from 16842804 to 16843667. Index 6 is the last.
	 */
	public static final int[] STYLEABLE_C = new int[] {
		16842804,
		16843117,
		16843118,
		16843119,
		16843120,
		16843666,
		16843667};
	/**
	 * Twenty-two entries, ending with 2130970274 at index 21. Its last four values at 16, 17, 20
	 * and 21 are the same four that close STYLEABLE_q7 at 12 to 15. Its first value, 16842804,
	 * also opens STYLEABLE_C, STYLEABLE_L0, STYLEABLE_Q5, STYLEABLE_R5, STYLEABLE_M4, STYLEABLE_Z8
	 * and STYLEABLE_e9.
	 */
	public static final int[] STYLEABLE_D = new int[] {
		16842804,
		2130968908,
		2130968909,
		2130968910,
		2130968911,
		2130968912,
		2130969291,
		2130969292,
		2130969293,
		2130969294,
		2130969296,
		2130969297,
		2130969298,
		2130969299,
		2130969316,
		2130969378,
		2130969414,
		2130969423,
		2130969589,
		2130969673,
		2130970218,
		2130970274};
	/**
	 * At 127 entries, the largest array here, with indexes 0 to 126 and 2130970439 last. No index
	 * constant in this class exceeds 71, so positions 72 to 126 are reached only through some
	 * other index value.
	 */
	public static final int[] STYLEABLE_E = new int[] {
		16842839,
		16842926,
		2130968840,
		2130968841,
		2130968842,
		2130968843,
		2130968844,
		2130968845,
		2130968846,
		2130968847,
		2130968848,
		2130968849,
		2130968850,
		2130968851,
		2130968852,
		2130968854,
		2130968855,
		2130968856,
		2130968857,
		2130968858,
		2130968859,
		2130968860,
		2130968861,
		2130968862,
		2130968863,
		2130968864,
		2130968865,
		2130968866,
		2130968867,
		2130968868,
		2130968869,
		2130968870,
		2130968871,
		2130968872,
		2130968876,
		2130968881,
		2130968882,
		2130968883,
		2130968884,
		2130968906,
		2130968971,
		2130968991,
		2130968992,
		2130968993,
		2130968994,
		2130968995,
		2130969004,
		2130969005,
		2130969032,
		2130969043,
		2130969099,
		2130969100,
		2130969101,
		2130969103,
		2130969104,
		2130969105,
		2130969106,
		2130969131,
		2130969133,
		2130969156,
		2130969202,
		2130969258,
		2130969259,
		2130969260,
		2130969265,
		2130969270,
		2130969303,
		2130969304,
		2130969309,
		2130969310,
		2130969311,
		2130969455,
		2130969474,
		2130969676,
		2130969677,
		2130969678,
		2130969679,
		2130969682,
		2130969683,
		2130969684,
		2130969685,
		2130969686,
		2130969687,
		2130969688,
		2130969689,
		2130969690,
		2130969900,
		2130969901,
		2130969902,
		2130969938,
		2130969940,
		2130969955,
		2130969958,
		2130969959,
		2130969960,
		2130970053,
		2130970059,
		2130970060,
		2130970061,
		2130970122,
		2130970123,
		2130970178,
		2130970241,
		2130970243,
		2130970244,
		2130970245,
		2130970247,
		2130970248,
		2130970249,
		2130970250,
		2130970262,
		2130970263,
		2130970348,
		2130970349,
		2130970351,
		2130970352,
		2130970415,
		2130970430,
		2130970431,
		2130970432,
		2130970433,
		2130970434,
		2130970435,
		2130970436,
		2130970437,
		2130970438,
		2130970439};
	/**
	 * Twenty-two entries. The run from 2130968928 skips 2130968933, so from index 6 on, value
	 * minus 2130968927 overstates the index by one: 2130968934 sits at index 6, not 7.
	 */
	public static final int[] STYLEABLE_F = new int[] {
		2130968918,
		2130968928,
		2130968929,
		2130968930,
		2130968931,
		2130968932,
		2130968934,
		2130968935,
		2130968936,
		2130968937,
		2130968938,
		2130968939,
		2130968940,
		2130968941,
		2130968942,
		2130969457,
		2130969458,
		2130969768,
		2130969879,
		2130969881,
		2130970412,
		2130970413};
	/**
	 * Nine entries with 16843065 first. The last three, 2130970361, 2130970364 and 2130970369, are
	 * not consecutive.
	 */
	public static final int[] STYLEABLE_c0 = new int[] {
		16843065,
		2130969444,
		2130969539,
		2130969800,
		2130970081,
		2130970083,
		2130970361,
		2130970364,
		2130970369};
	/**
	 * Seventeen entries. Indexes 3 to 9 hold the consecutive run 2130969360 to 2130969366, so only
	 * inside that stretch the index equals the value minus 2130969357; for example, 2130969363
	 * sits at 6.
	 */
	public static final int[] STYLEABLE_d0 = new int[] {
		2130968879,
		2130968926,
		2130969312,
		2130969360,
		2130969361,
		2130969362,
		2130969363,
		2130969364,
		2130969365,
		2130969366,
		2130969448,
		2130969795,
		2130969869,
		2130969892,
		2130969894,
		2130969895,
		2130969971};
	public static final int[] STYLEABLE_e0 = new int[] {
		16843072,
		2130969176,
		2130969556};
	/**
	 * Twenty-four entries. Its first five match the first five of STYLEABLE_n6. Indexes 14 to 20
	 * hold the seven values of STYLEABLE_P2 in the same order, so position k there is position k
	 * plus 14 here; for example, 2130969892 is at 3 in STYLEABLE_P2 and at 17 here.
	 */
	public static final int[] STYLEABLE_i0 = new int[] {
		16843039,
		16843040,
		16843840,
		2130968926,
		2130968951,
		2130968952,
		2130968953,
		2130968954,
		2130968955,
		2130968957,
		2130968958,
		2130968959,
		2130968960,
		2130969432,
		2130969716,
		2130969717,
		2130969718,
		2130969892,
		2130969894,
		2130969895,
		2130969898,
		2130970068,
		2130970076,
		2130970080};
	public static final int[] STYLEABLE_G0 = new int[] {2130968886};
	public static final int[] STYLEABLE_H0 = new int[] {
		2130969954,
		2130970079};
	/**
	 * Thirteen entries. It has 2130969192, 2130969193, 2130969195, 2130969196 and 2130969198 but
	 * not 2130969194 or 2130969197, which STYLEABLE_d6 includes. As a result, 2130969195 sits at
	 * 10 here but at 3 in STYLEABLE_d6.
	 */
	public static final int[] STYLEABLE_I0 = new int[] {
		16843071,
		16843072,
		2130969008,
		2130969009,
		2130969010,
		2130969012,
		2130969013,
		2130969015,
		2130969192,
		2130969193,
		2130969195,
		2130969196,
		2130969198};
	/**
	 * 16843016 comes first, then the consecutive 2130969029 to 2130969031 at indexes 1 to 3.
	 */
	public static final int[] STYLEABLE_K0 = new int[] {
		16843016,
		2130969029,
		2130969030,
		2130969031};
	/**
	 * Forty-two entries, indexes 0 to 41, with seven small values at 0 to 6. The adjacent pair
	 * 2130970068 and 2130970076, which makes up all of STYLEABLE_E4, sits here at 37 and 38.
	 */
	public static final int[] STYLEABLE_L0 = new int[] {
		16842804,
		16842901,
		16842904,
		16842923,
		16843039,
		16843087,
		16843237,
		2130969035,
		2130969036,
		2130969040,
		2130969041,
		2130969044,
		2130969045,
		2130969046,
		2130969048,
		2130969049,
		2130969050,
		2130969051,
		2130969052,
		2130969053,
		2130969054,
		2130969059,
		2130969060,
		2130969061,
		2130969063,
		2130969079,
		2130969080,
		2130969081,
		2130969082,
		2130969083,
		2130969084,
		2130969085,
		2130969328,
		2130969445,
		2130969462,
		2130969466,
		2130969980,
		2130970068,
		2130970076,
		2130970085,
		2130970264,
		2130970280};
	/**
	 * Seven entries: 2130969034, then the consecutive 2130969055 to 2130969057 at 1 to 3, then
	 * three values from 2130970063 upward.
	 */
	public static final int[] STYLEABLE_A1 = new int[] {
		2130969034,
		2130969055,
		2130969056,
		2130969057,
		2130970063,
		2130970111,
		2130970112};
	public static final int[] STYLEABLE_B1 = new int[] {
		2130969540,
		2130969542,
		2130969543};
	public static final int[] STYLEABLE_C1 = new int[] {
		2130969075,
		2130969078};
	/**
	 * Three entries. 2130969747, at index 1 here, is the only entry of STYLEABLE_I5.
	 */
	public static final int[] STYLEABLE_F1 = new int[] {
		2130969076,
		2130969747,
		2130970064};
	/**
	 * Twenty-four entries. Indexes 4 to 11 hold the eight consecutive values 2130969344 to
	 * 2130969351.
	 */
	public static final int[] STYLEABLE_J1 = new int[] {
		2130969090,
		2130969091,
		2130969092,
		2130969200,
		2130969344,
		2130969345,
		2130969346,
		2130969347,
		2130969348,
		2130969349,
		2130969350,
		2130969351,
		2130969359,
		2130969425,
		2130969771,
		2130970040,
		2130970042,
		2130970152,
		2130970329,
		2130970331,
		2130970332,
		2130970339,
		2130970342,
		2130970347};
	public static final int[] STYLEABLE_i2 = new int[] {
		2130969600,
		2130969601};
	/**
	 * Five entries. Its first value, 16843173, is also the first of STYLEABLE_N2 and sits at index
	 * 2 of STYLEABLE_g5.
	 */
	public static final int[] STYLEABLE_l2 = new int[] {
		16843173,
		16843551,
		16844359,
		2130968887,
		2130969585};
	/**
	 * Four entries. 2130969006 sits at index 2 here but at 0 in STYLEABLE_B4. STYLEABLE_o4 opens
	 * with the same first two values as this array and then diverges.
	 */
	public static final int[] STYLEABLE_m2 = new int[] {
		16843015,
		2130968996,
		2130969006,
		2130969007};
	/**
	 * 124 entries, indexes 0 to 123. It shares long stretches with STYLEABLE_o2 and STYLEABLE_q2,
	 * but at shifted positions: 2130969602 sits at 55 here, at 57 in STYLEABLE_o2 and at 59 in
	 * STYLEABLE_q2, because each array has a different number of entries ahead of it.
	 */
	public static final int[] STYLEABLE_n2 = new int[] {
		16842948,
		16842960,
		16842972,
		16842996,
		16842997,
		16842999,
		16843000,
		16843001,
		16843002,
		16843039,
		16843040,
		16843071,
		16843072,
		16843551,
		16843552,
		16843553,
		16843554,
		16843555,
		16843556,
		16843557,
		16843558,
		16843559,
		16843560,
		16843701,
		16843702,
		16843770,
		16843840,
		2130968890,
		2130968894,
		2130968946,
		2130968947,
		2130968948,
		2130969028,
		2130969181,
		2130969182,
		2130969288,
		2130969394,
		2130969395,
		2130969396,
		2130969397,
		2130969398,
		2130969399,
		2130969400,
		2130969401,
		2130969402,
		2130969403,
		2130969404,
		2130969405,
		2130969406,
		2130969408,
		2130969409,
		2130969410,
		2130969411,
		2130969412,
		2130969435,
		2130969602,
		2130969603,
		2130969604,
		2130969605,
		2130969606,
		2130969607,
		2130969608,
		2130969609,
		2130969610,
		2130969611,
		2130969612,
		2130969613,
		2130969614,
		2130969615,
		2130969616,
		2130969617,
		2130969618,
		2130969619,
		2130969620,
		2130969621,
		2130969622,
		2130969623,
		2130969624,
		2130969625,
		2130969626,
		2130969627,
		2130969628,
		2130969629,
		2130969630,
		2130969631,
		2130969632,
		2130969633,
		2130969634,
		2130969635,
		2130969636,
		2130969637,
		2130969638,
		2130969639,
		2130969640,
		2130969641,
		2130969642,
		2130969643,
		2130969644,
		2130969645,
		2130969646,
		2130969647,
		2130969649,
		2130969650,
		2130969651,
		2130969652,
		2130969653,
		2130969654,
		2130969655,
		2130969656,
		2130969657,
		2130969661,
		2130969666,
		2130969851,
		2130969852,
		2130969912,
		2130969922,
		2130969931,
		2130969949,
		2130969950,
		2130969951,
		2130970372,
		2130970374,
		2130970376,
		2130970420};
	/**
	 * 115 entries. Twenty-five small values come first, so 2130969602 lands at 57; 2130969593, at
	 * 56, is absent from the two similar arrays beside it.
	 */
	public static final int[] STYLEABLE_o2 = new int[] {
		16842948,
		16842965,
		16842966,
		16842967,
		16842968,
		16842969,
		16842972,
		16842996,
		16842997,
		16842998,
		16842999,
		16843000,
		16843001,
		16843002,
		16843039,
		16843040,
		16843071,
		16843072,
		16843699,
		16843700,
		16843701,
		16843702,
		16843840,
		16844091,
		16844092,
		2130968946,
		2130968947,
		2130968948,
		2130969028,
		2130969068,
		2130969069,
		2130969070,
		2130969071,
		2130969072,
		2130969178,
		2130969181,
		2130969182,
		2130969394,
		2130969395,
		2130969396,
		2130969397,
		2130969398,
		2130969399,
		2130969400,
		2130969401,
		2130969402,
		2130969403,
		2130969404,
		2130969405,
		2130969406,
		2130969408,
		2130969409,
		2130969410,
		2130969411,
		2130969412,
		2130969435,
		2130969593,
		2130969602,
		2130969603,
		2130969604,
		2130969605,
		2130969606,
		2130969607,
		2130969608,
		2130969609,
		2130969610,
		2130969611,
		2130969612,
		2130969613,
		2130969614,
		2130969615,
		2130969616,
		2130969617,
		2130969618,
		2130969619,
		2130969620,
		2130969621,
		2130969622,
		2130969623,
		2130969624,
		2130969625,
		2130969626,
		2130969627,
		2130969628,
		2130969629,
		2130969630,
		2130969631,
		2130969632,
		2130969633,
		2130969634,
		2130969635,
		2130969636,
		2130969637,
		2130969638,
		2130969639,
		2130969640,
		2130969641,
		2130969642,
		2130969643,
		2130969644,
		2130969645,
		2130969646,
		2130969647,
		2130969649,
		2130969650,
		2130969651,
		2130969652,
		2130969653,
		2130969654,
		2130969655,
		2130969656,
		2130969657,
		2130969661,
		2130969662,
		2130969666};
	public static final int[] STYLEABLE_p2 = new int[] {
		2130969184,
		2130969926};
	/**
	 * 122 entries. Unlike STYLEABLE_n2, it lacks 2130969620 and 2130969643, so its entries after
	 * each gap sit one place earlier than a count made against that array would suggest.
	 */
	public static final int[] STYLEABLE_q2 = new int[] {
		16842948,
		16842960,
		16842972,
		16842996,
		16842997,
		16842999,
		16843000,
		16843001,
		16843002,
		16843039,
		16843040,
		16843071,
		16843072,
		16843189,
		16843190,
		16843551,
		16843552,
		16843553,
		16843554,
		16843555,
		16843556,
		16843557,
		16843558,
		16843559,
		16843560,
		16843701,
		16843702,
		16843770,
		16843840,
		2130968890,
		2130968894,
		2130968946,
		2130968947,
		2130968948,
		2130969028,
		2130969177,
		2130969181,
		2130969182,
		2130969255,
		2130969288,
		2130969394,
		2130969395,
		2130969396,
		2130969397,
		2130969398,
		2130969399,
		2130969400,
		2130969401,
		2130969402,
		2130969403,
		2130969404,
		2130969405,
		2130969406,
		2130969408,
		2130969409,
		2130969410,
		2130969411,
		2130969412,
		2130969435,
		2130969602,
		2130969603,
		2130969604,
		2130969605,
		2130969606,
		2130969607,
		2130969608,
		2130969609,
		2130969610,
		2130969611,
		2130969612,
		2130969613,
		2130969614,
		2130969615,
		2130969616,
		2130969617,
		2130969618,
		2130969619,
		2130969621,
		2130969622,
		2130969623,
		2130969624,
		2130969625,
		2130969626,
		2130969627,
		2130969628,
		2130969629,
		2130969630,
		2130969631,
		2130969632,
		2130969633,
		2130969634,
		2130969635,
		2130969636,
		2130969637,
		2130969638,
		2130969639,
		2130969640,
		2130969641,
		2130969642,
		2130969644,
		2130969645,
		2130969646,
		2130969647,
		2130969649,
		2130969650,
		2130969651,
		2130969652,
		2130969653,
		2130969654,
		2130969655,
		2130969656,
		2130969657,
		2130969661,
		2130969666,
		2130969851,
		2130969852,
		2130969912,
		2130969922,
		2130969931,
		2130969951,
		2130970374,
		2130970376};
	public static final int[] STYLEABLE_r2 = new int[] {
		2130969584,
		2130970150};
	/**
	 * Seven entries: 16842931, then the consecutive 2130969596 to 2130969598 at 1 to 3, then
	 * 2130969648, 2130969659 and 2130969660.
	 */
	public static final int[] STYLEABLE_s2 = new int[] {
		16842931,
		2130969596,
		2130969597,
		2130969598,
		2130969648,
		2130969659,
		2130969660};
	/**
	 * Eleven entries. Indexes 1 to 6 hold 2130969228 to 2130969233, and index 7 holds 2130969235
	 * because 2130969234 is absent.
	 */
	public static final int[] STYLEABLE_t2 = new int[] {
		2130968904,
		2130969228,
		2130969229,
		2130969230,
		2130969231,
		2130969232,
		2130969233,
		2130969235,
		2130969236,
		2130969237,
		2130969797};
	public static final int[] STYLEABLE_u2 = new int[] {
		2130968901,
		2130968902,
		2130968943,
		2130969098,
		2130969295,
		2130969431,
		2130970121,
		2130970286};
	/**
	 * Its one value, 2130969312, is also at index 1 of STYLEABLE_w2 and at index 4 of
	 * STYLEABLE_A2.
	 */
	public static final int[] STYLEABLE_v2 = new int[] {2130969312};
	public static final int[] STYLEABLE_w2 = new int[] {
		2130969089,
		2130969312,
		2130969352,
		2130969353,
		2130969445,
		2130970085,
		2130970100};
	/**
	 * Two entries. Its first value, 2130968949, is the whole of STYLEABLE_B2.
	 */
	public static final int[] STYLEABLE_x2 = new int[] {
		2130968949,
		2130968950};
	public static final int[] STYLEABLE_A2 = new int[] {
		16842766,
		2130968926,
		2130968927,
		2130968970,
		2130969312,
		2130969328,
		2130969367,
		2130969368,
		2130969445,
		2130969460,
		2130969770,
		2130969945,
		2130969980,
		2130970068,
		2130970076,
		2130970085,
		2130970403};
	public static final int[] STYLEABLE_B2 = new int[] {2130968949};
	public static final int[] STYLEABLE_D2 = new int[] {
		2130969459,
		2130969573,
		2130969674,
		2130970414};
	/**
	 * Seven consecutive values, so here the index equals the value minus 2130969415; for example,
	 * 2130969418 sits at 3.
	 */
	public static final int[] STYLEABLE_E2 = new int[] {
		2130969415,
		2130969416,
		2130969417,
		2130969418,
		2130969419,
		2130969420,
		2130969421};
	/**
	 * Ten entries: five small values at 0 to 4, then five large ones at 5 to 9.
	 */
	public static final int[] STYLEABLE_F2 = new int[] {
		16844082,
		16844083,
		16844095,
		16844143,
		16844144,
		2130969413,
		2130969422,
		2130969423,
		2130969424,
		2130970382};
	public static final int[] STYLEABLE_G2 = new int[] {
		16843017,
		16843264,
		2130969427};
	/**
	 * STYLEABLE_L2 drops the middle value of these three, so index 1 reads 16842960 here but
	 * 16842961 there.
	 */
	public static final int[] STYLEABLE_K2 = new int[] {
		16842755,
		16842960,
		16842961};
	public static final int[] STYLEABLE_L2 = new int[] {
		16842755,
		16842961};
	/**
	 * Twelve small entries. The last four, 16844048 to 16844051, are consecutive at 8 to 11.
	 */
	public static final int[] STYLEABLE_M2 = new int[] {
		16843165,
		16843166,
		16843169,
		16843170,
		16843171,
		16843172,
		16843265,
		16843275,
		16844048,
		16844049,
		16844050,
		16844051};
	public static final int[] STYLEABLE_N2 = new int[] {
		16843173,
		16844052};
	public static final int[] STYLEABLE_O2 = new int[] {
		2130968889,
		2130968961,
		2130968989,
		2130969201,
		2130969225,
		2130969475,
		2130969476,
		2130969477,
		2130969478,
		2130969890,
		2130969982,
		2130969983,
		2130970035,
		2130970423};
	/**
	 * Seven entries, matching indexes 14 to 20 of STYLEABLE_i0 value for value.
	 */
	public static final int[] STYLEABLE_P2 = new int[] {
		2130969716,
		2130969717,
		2130969718,
		2130969892,
		2130969894,
		2130969895,
		2130969898};
	public static final int[] STYLEABLE_Q2 = new int[] {
		16843551,
		16843552,
		16843553,
		16843554,
		16843555,
		16843556,
		16843557,
		16843558,
		16843559,
		16843560,
		16843770,
		16843840,
		2130969227,
		2130969428,
		2130969851,
		2130969853,
		2130970372,
		2130970374,
		2130970376};
	/**
	 * Twenty-one entries. The first sixteen match STYLEABLE_T2, but the tail runs 2130970425 to
	 * 2130970429 here against 2130970424 to 2130970428 there. As a result, 2130970425 sits at 16
	 * here and at 17 in STYLEABLE_T2.
	 */
	public static final int[] STYLEABLE_R2 = new int[] {
		16843551,
		16843554,
		16843555,
		16843556,
		16843557,
		16843558,
		16843559,
		16843560,
		16843770,
		16843840,
		2130969227,
		2130969428,
		2130969851,
		2130969853,
		2130970374,
		2130970376,
		2130970425,
		2130970426,
		2130970427,
		2130970428,
		2130970429};
	public static final int[] STYLEABLE_S2 = new int[] {
		2130969227,
		2130969288,
		2130969428,
		2130969582,
		2130969853,
		2130969912,
		2130969917,
		2130969918,
		2130969919,
		2130969920,
		2130970113,
		2130970374};
	public static final int[] STYLEABLE_T2 = new int[] {
		16843551,
		16843554,
		16843555,
		16843556,
		16843557,
		16843558,
		16843559,
		16843560,
		16843770,
		16843840,
		2130969227,
		2130969428,
		2130969851,
		2130969853,
		2130970374,
		2130970376,
		2130970424,
		2130970425,
		2130970426,
		2130970427,
		2130970428};
	public static final int[] STYLEABLE_U2 = new int[] {
		2130969428,
		2130969853,
		2130969854,
		2130969855,
		2130969882,
		2130969884,
		2130969885,
		2130970378,
		2130970379,
		2130970380,
		2130970417,
		2130970418,
		2130970419};
	/**
	 * Seventy-six entries, indexes 0 to 75. Positions 72 to 75 lie past every index constant in
	 * this class.
	 */
	public static final int[] STYLEABLE_V2 = new int[] {
		16842948,
		16842996,
		16842997,
		16842999,
		16843000,
		16843001,
		16843002,
		16843701,
		16843702,
		2130968946,
		2130968947,
		2130968948,
		2130969028,
		2130969181,
		2130969182,
		2130969435,
		2130969602,
		2130969603,
		2130969604,
		2130969605,
		2130969606,
		2130969607,
		2130969608,
		2130969609,
		2130969610,
		2130969611,
		2130969612,
		2130969613,
		2130969614,
		2130969615,
		2130969616,
		2130969617,
		2130969618,
		2130969619,
		2130969620,
		2130969621,
		2130969622,
		2130969623,
		2130969624,
		2130969625,
		2130969626,
		2130969627,
		2130969628,
		2130969629,
		2130969630,
		2130969631,
		2130969632,
		2130969633,
		2130969634,
		2130969635,
		2130969637,
		2130969638,
		2130969639,
		2130969640,
		2130969641,
		2130969642,
		2130969643,
		2130969644,
		2130969645,
		2130969646,
		2130969647,
		2130969649,
		2130969650,
		2130969651,
		2130969652,
		2130969653,
		2130969654,
		2130969655,
		2130969656,
		2130969657,
		2130969661,
		2130969666,
		2130969769,
		2130969774,
		2130969799,
		2130969804};
	public static final int[] STYLEABLE_W2 = new int[] {
		16842927,
		16842948,
		16843046,
		16843047,
		16843048,
		2130969263,
		2130969268,
		2130969793,
		2130970084};
	public static final int[] STYLEABLE_X2 = new int[] {
		16842931,
		16842996,
		16842997,
		16843137};
	public static final int[] STYLEABLE_Y2 = new int[] {
		2130969536,
		2130969541};
	public static final int[] STYLEABLE_Z2 = new int[] {
		16843436,
		16843437};
	/**
	 * Four consecutive values, 2130968919 to 2130968922, at indexes 0 to 3.
	 */
	public static final int[] STYLEABLE_a3 = new int[] {
		2130968919,
		2130968920,
		2130968921,
		2130968922};
	/**
	 * Six consecutive values, 2130969719 to 2130969724; the index is the value minus 2130969719.
	 */
	public static final int[] STYLEABLE_b3 = new int[] {
		2130969719,
		2130969720,
		2130969721,
		2130969722,
		2130969723,
		2130969724};
	public static final int[] STYLEABLE_c3 = new int[] {
		16843296,
		16843916,
		2130970106,
		2130970107,
		2130970108,
		2130970109};
	public static final int[] STYLEABLE_j3 = new int[] {
		16842964,
		16843191,
		16843192,
		16843193,
		16843194,
		16843237,
		2130968926,
		2130968927,
		2130969211,
		2130969312,
		2130969461,
		2130969463,
		2130969464,
		2130969465,
		2130969467,
		2130969468,
		2130969980,
		2130970068,
		2130970076,
		2130970153,
		2130970156,
		2130970345};
	public static final int[] STYLEABLE_E3 = new int[] {
		16842766,
		2130969033,
		2130970063,
		2130970112};
	/**
	 * Ten entries. It ends with 2130970474, the largest value in any array here, still well below
	 * the int limit of 2147483647.
	 */
	public static final int[] STYLEABLE_J3 = new int[] {
		16843277,
		2130969240,
		2130969241,
		2130969242,
		2130969243,
		2130969875,
		2130969957,
		2130970472,
		2130970473,
		2130970474};
	public static final int[] STYLEABLE_S3 = new int[] {
		16843191,
		16843192,
		16843193,
		16843194,
		2130969554,
		2130969566,
		2130969567,
		2130969574,
		2130969575,
		2130969579};
	public static final int[] STYLEABLE_d4 = new int[] {
		16843237,
		2130969011,
		2130969035,
		2130969037,
		2130969038,
		2130969039,
		2130969040,
		2130969980,
		2130970068,
		2130970076,
		2130970144,
		2130970153,
		2130970156};
	public static final int[] STYLEABLE_o4 = new int[] {
		16843015,
		2130968996,
		2130968998,
		2130969000,
		2130969001,
		2130969006,
		2130969027,
		2130969042,
		2130969330,
		2130969337,
		2130970405};
	public static final int[] STYLEABLE_z4 = new int[] {
		2130970145,
		2130970146};
	public static final int[] STYLEABLE_A4 = new int[] {
		2130969264,
		2130969266,
		2130969267,
		2130969269,
		2130969590};
	public static final int[] STYLEABLE_B4 = new int[] {
		2130969006,
		2130970405};
	/**
	 * Two entries that also appear as an adjacent pair in many arrays, for example at 37 and 38 of
	 * STYLEABLE_L0 and at 21 and 22 of STYLEABLE_i0.
	 */
	public static final int[] STYLEABLE_E4 = new int[] {
		2130970068,
		2130970076};
	public static final int[] STYLEABLE_H4 = new int[] {
		2130970290,
		2130970291,
		2130970292,
		2130970365,
		2130970366,
		2130970367};
	/**
	 * Shares its last two values with STYLEABLE_M4 at the same indexes, 1 and 2; the two arrays
	 * differ only at index 0.
	 */
	public static final int[] STYLEABLE_I4 = new int[] {
		16843958,
		16844159,
		2130969673};
	public static final int[] STYLEABLE_M4 = new int[] {
		16842804,
		16844159,
		2130969673};
	public static final int[] STYLEABLE_Q4 = new int[] {
		2130969077,
		2130969583};
	public static final int[] STYLEABLE_R4 = new int[] {
		2130969692,
		2130969694,
		2130969869,
		2130970165,
		2130970330};
	/**
	 * Six entries. STYLEABLE_Y4 holds five of them at other positions: 16843230 sits at 3 here and
	 * at 5 there, and 16843232 is absent there.
	 */
	public static final int[] STYLEABLE_X4 = new int[] {
		16842766,
		16842960,
		16843156,
		16843230,
		16843231,
		16843232};
	public static final int[] STYLEABLE_Y4 = new int[] {
		16842754,
		16842766,
		16842960,
		16843014,
		16843156,
		16843230,
		16843231,
		16843233,
		16843234,
		16843235,
		16843236,
		16843237,
		16843375,
		2130968853,
		2130968873,
		2130968875,
		2130968888,
		2130969185,
		2130969467,
		2130969468,
		2130969880,
		2130970082,
		2130970354};
	/**
	 * 16842926 comes first, then the consecutive 16843052 to 16843057 at 1 to 6, then two large
	 * values at 7 and 8.
	 */
	public static final int[] STYLEABLE_Z4 = new int[] {
		16842926,
		16843052,
		16843053,
		16843054,
		16843055,
		16843056,
		16843057,
		2130969944,
		2130970157};
	/**
	 * Six consecutive values, 2130969805 to 2130969810, at indexes 0 to 5.
	 */
	public static final int[] STYLEABLE_a5 = new int[] {
		2130969805,
		2130969806,
		2130969807,
		2130969808,
		2130969809,
		2130969810};
	public static final int[] STYLEABLE_b5 = new int[] {
		2130968890,
		2130968894,
		2130969288,
		2130969850,
		2130969852,
		2130969912,
		2130969949,
		2130969950,
		2130969951,
		2130970374};
	public static final int[] STYLEABLE_c5 = new int[] {
		2130969883,
		2130969886};
	public static final int[] STYLEABLE_d5 = new int[] {
		2130968898,
		2130969226,
		2130969593,
		2130969811,
		2130969851,
		2130970086};
	public static final int[] STYLEABLE_e5 = new int[] {
		2130969244,
		2130969594};
	public static final int[] STYLEABLE_f5 = new int[] {
		2130970214,
		2130970215,
		2130970216};
	public static final int[] STYLEABLE_g5 = new int[] {
		16843093,
		16843097,
		16843173,
		2130969715,
		2130970068};
	public static final int[] STYLEABLE_m5 = new int[] {
		2130968926,
		2130969312,
		2130969552,
		2130969553,
		2130969558,
		2130969559,
		2130969563,
		2130969564,
		2130969565,
		2130969577,
		2130969578,
		2130969579,
		2130969588,
		2130969794};
	public static final int[] STYLEABLE_B5 = new int[] {
		2130969438,
		2130969561,
		2130969796,
		2130969892,
		2130969898};
	/**
	 * Thirty-five entries, indexes 0 to 34, with four small values at 0 to 3.
	 */
	public static final int[] STYLEABLE_C5 = new int[] {
		16842931,
		16842964,
		16842973,
		16843039,
		2130968973,
		2130969266,
		2130969267,
		2130969301,
		2130969312,
		2130969438,
		2130969553,
		2130969555,
		2130969557,
		2130969558,
		2130969559,
		2130969560,
		2130969565,
		2130969566,
		2130969567,
		2130969568,
		2130969569,
		2130969570,
		2130969571,
		2130969572,
		2130969576,
		2130969579,
		2130969580,
		2130969794,
		2130970068,
		2130970076,
		2130970158,
		2130970159,
		2130970160,
		2130970161,
		2130970355};
	public static final int[] STYLEABLE_D5 = new int[] {
		2130969074,
		2130970212};
	public static final int[] STYLEABLE_E5 = new int[] {
		2130968905,
		2130969280,
		2130969281,
		2130969282,
		2130969671,
		2130969765,
		2130969773,
		2130969856,
		2130969873,
		2130969888,
		2130969981,
		2130970125,
		2130970126,
		2130970127,
		2130970128,
		2130970129,
		2130970356,
		2130970357,
		2130970358};
	public static final int[] STYLEABLE_F5 = new int[] {
		16843126,
		16843465,
		2130969889};
	public static final int[] STYLEABLE_G5 = new int[] {2130970141};
	public static final int[] STYLEABLE_H5 = new int[] {
		16842972,
		16843551,
		2130969636,
		2130969851,
		2130970420};
	public static final int[] STYLEABLE_I5 = new int[] {2130969747};
	public static final int[] STYLEABLE_K5 = new int[] {
		2130969801,
		2130970411};
	public static final int[] STYLEABLE_L5 = new int[] {
		2130969891,
		2130969897};
	public static final int[] STYLEABLE_M5 = new int[] {
		16842948,
		16842987,
		16842993,
		2130969369,
		2130969370,
		2130969371,
		2130969372,
		2130969373,
		2130969595,
		2130969978,
		2130970119,
		2130970131};
	public static final int[] STYLEABLE_N5 = new int[] {2130969546};
	public static final int[] STYLEABLE_O5 = new int[] {2130968956};
	public static final int[] STYLEABLE_Q5 = new int[] {
		16842804,
		16843087,
		16843088,
		2130969248,
		2130969250,
		2130969312,
		2130969426,
		2130969446,
		2130969869,
		2130970153,
		2130970156,
		2130970328};
	/**
	 * Twenty-seven entries, opening with seven small values at 0 to 6.
	 */
	public static final int[] STYLEABLE_R5 = new int[] {
		16842804,
		16842970,
		16843039,
		16843087,
		16843088,
		16843296,
		16843364,
		2130968892,
		2130968893,
		2130968907,
		2130969079,
		2130969175,
		2130969249,
		2130969433,
		2130969438,
		2130969446,
		2130969469,
		2130969592,
		2130969952,
		2130969953,
		2130970049,
		2130970050,
		2130970052,
		2130970162,
		2130970174,
		2130970404,
		2130970421};
	/**
	 * Ten entries. 2130969211 is absent, so index 5 holds 2130969212 and the entries that follow
	 * sit one place below a count by value.
	 */
	public static final int[] STYLEABLE_S5 = new int[] {
		2130969206,
		2130969207,
		2130969208,
		2130969209,
		2130969210,
		2130969212,
		2130969213,
		2130969214,
		2130969215,
		2130969216};
	/**
	 * Eleven entries. The seven consecutive values 2130969192 to 2130969198 fill indexes 0 to 6.
	 */
	public static final int[] STYLEABLE_d6 = new int[] {
		2130969192,
		2130969193,
		2130969194,
		2130969195,
		2130969196,
		2130969197,
		2130969198,
		2130970068,
		2130970076,
		2130970153,
		2130970156};
	public static final int[] STYLEABLE_n6 = new int[] {
		16843039,
		16843040,
		16843840,
		2130968926,
		2130968951,
		2130969205,
		2130970068,
		2130970076};
	/**
	 * Twenty-five entries, the first five of them small.
	 */
	public static final int[] STYLEABLE_t6 = new int[] {
		16842766,
		16842788,
		16843078,
		16843486,
		16843487,
		2130969436,
		2130969437,
		2130969586,
		2130969587,
		2130969802,
		2130970287,
		2130970289,
		2130970293,
		2130970294,
		2130970295,
		2130970299,
		2130970300,
		2130970301,
		2130970305,
		2130970306,
		2130970307,
		2130970361,
		2130970362,
		2130970363,
		2130970368};
	public static final int[] STYLEABLE_u6 = new int[] {
		2130970115,
		2130970116,
		2130970117};
	public static final int[] STYLEABLE_v6 = new int[] {
		16843039,
		2130968874,
		2130968895,
		2130968923,
		2130968926,
		2130968927,
		2130969312,
		2130969766,
		2130970068,
		2130970076};
	public static final int[] STYLEABLE_G6 = new int[] {
		16842930,
		16843126,
		16843131,
		16843362,
		2130969939};
	public static final int[] STYLEABLE_H6 = new int[] {
		16842960,
		2130969183};
	public static final int[] STYLEABLE_I6 = new int[] {
		16843036,
		16843156,
		16843157,
		16843158,
		16843532,
		16843533};
	public static final int[] STYLEABLE_J6 = new int[] {16843161};
	public static final int[] STYLEABLE_K6 = new int[] {2130969251};
	public static final int[] STYLEABLE_L6 = new int[] {
		16843044,
		16843045,
		16843074,
		2130970087,
		2130970124,
		2130970176,
		2130970177,
		2130970179,
		2130970296,
		2130970297,
		2130970298,
		2130970360,
		2130970370,
		2130970371};
	public static final int[] STYLEABLE_M6 = new int[] {2130970405};
	public static final int[] STYLEABLE_N6 = new int[] {
		16842754,
		16842994,
		16843087};
	/**
	 * Twenty-seven entries between 2130970180 and 2130970210. 2130970181, 2130970203, 2130970206
	 * and 2130970209 are absent, so position 2 holds 2130970183, not 2130970182.
	 */
	public static final int[] STYLEABLE_O6 = new int[] {
		2130970180,
		2130970182,
		2130970183,
		2130970184,
		2130970185,
		2130970186,
		2130970187,
		2130970188,
		2130970189,
		2130970190,
		2130970191,
		2130970192,
		2130970193,
		2130970194,
		2130970195,
		2130970196,
		2130970197,
		2130970198,
		2130970199,
		2130970200,
		2130970201,
		2130970202,
		2130970204,
		2130970205,
		2130970207,
		2130970208,
		2130970210};
	/**
	 * Sixteen entries. The last four match indexes 16, 17, 20 and 21 of STYLEABLE_D.
	 */
	public static final int[] STYLEABLE_q7 = new int[] {
		16842901,
		16842902,
		16842903,
		16842904,
		16842906,
		16842907,
		16843105,
		16843106,
		16843107,
		16843108,
		16843692,
		16844165,
		2130969414,
		2130969423,
		2130970218,
		2130970274};
	public static final int[] STYLEABLE_E7 = new int[] {2130970269};
	/**
	 * Seventy-two entries, indexes 0 to 71. Index 71, the value of ATTR_Y8, reads its last entry,
	 * 2130970173.
	 */
	public static final int[] STYLEABLE_G7 = new int[] {
		16842766,
		16842906,
		16843039,
		16843071,
		16843088,
		16843095,
		16843098,
		2130968978,
		2130968979,
		2130968980,
		2130968981,
		2130968982,
		2130968983,
		2130968984,
		2130968985,
		2130968986,
		2130968987,
		2130968988,
		2130969219,
		2130969220,
		2130969221,
		2130969222,
		2130969223,
		2130969224,
		2130969318,
		2130969319,
		2130969320,
		2130969321,
		2130969322,
		2130969323,
		2130969324,
		2130969325,
		2130969331,
		2130969332,
		2130969333,
		2130969334,
		2130969335,
		2130969336,
		2130969338,
		2130969339,
		2130969343,
		2130969440,
		2130969441,
		2130969442,
		2130969443,
		2130969451,
		2130969452,
		2130969453,
		2130969454,
		2130969907,
		2130969908,
		2130969909,
		2130969910,
		2130969911,
		2130969923,
		2130969924,
		2130969925,
		2130969941,
		2130969942,
		2130969943,
		2130970068,
		2130970076,
		2130970134,
		2130970135,
		2130970136,
		2130970137,
		2130970138,
		2130970139,
		2130970140,
		2130970171,
		2130970172,
		2130970173};
	public static final int[] STYLEABLE_Z8 = new int[] {
		16842804,
		2130969326,
		2130969327};
	/**
	 * Thirty entries. The run 2130969186 to 2130969191 sits at 5 to 10 here but at 3 to 8 in
	 * STYLEABLE_a.
	 */
	public static final int[] STYLEABLE_d9 = new int[] {
		16842927,
		16843072,
		2130968997,
		2130969087,
		2130969088,
		2130969186,
		2130969187,
		2130969188,
		2130969189,
		2130969190,
		2130969191,
		2130969691,
		2130969693,
		2130969767,
		2130969794,
		2130969867,
		2130969868,
		2130969939,
		2130970164,
		2130970166,
		2130970167,
		2130970329,
		2130970333,
		2130970334,
		2130970335,
		2130970336,
		2130970337,
		2130970338,
		2130970340,
		2130970341};
	public static final int[] STYLEABLE_e9 = new int[] {
		16842804,
		16842904,
		16842965,
		16842998,
		16843071,
		16843072,
		16843087,
		2130968926};
	public static final int[] STYLEABLE_f9 = new int[] {
		16843552,
		16843553,
		16843554,
		16843555,
		16843556,
		16843557,
		16843558,
		16843559,
		16843560,
		16843770,
		16843840,
		2130970372};
	public static final int[] STYLEABLE_g9 = new int[] {
		16842960,
		2130968913,
		2130969179,
		2130969180,
		2130969305,
		2130969594,
		2130969848,
		2130969912,
		2130970132,
		2130970373,
		2130970375};
	/**
	 * 2130969183 comes first, then the consecutive 2130969967 to 2130969970 at 1 to 4.
	 */
	public static final int[] STYLEABLE_h9 = new int[] {
		2130969183,
		2130969967,
		2130969968,
		2130969969,
		2130969970};
	/**
	 * Five entries. Its first, 16842752, is the smallest value in any array here.
	 */
	public static final int[] STYLEABLE_i9 = new int[] {
		16842752,
		16842970,
		2130969893,
		2130969896,
		2130970285};
	public static final int[] STYLEABLE_j9 = new int[] {
		16842964,
		2130968926,
		2130968927};
	/**
	 * A single entry, so only index 0 is valid.
	 */
	public static final int[] STYLEABLE_k9 = new int[] {16842948};
	public static final int[] STYLEABLE_l9 = new int[] {
		16842960,
		16842994,
		16842995};
}
