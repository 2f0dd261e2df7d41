/*
 * A grid cell as first index i and second index j.
 */
package in.lorvetor.wordsearchtamil;

class InfinityPoint 
{

	int i;
	int j;

}
