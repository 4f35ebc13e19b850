#!/bin/sh
# MaximumLikelihoodEvaluator: PHYLIP dnaml on the DNA alignment in infile, scoring the user tree in intree.
rm -f outfile outtree
printf 'U\nY\n' | phylip dnaml
