@echo off
rem Maps a share of the workstation, e.g. an external image source, to drive Z:.
rem Usage: connect-share-windows.cmd HOST SHARE
net use Z: \\%1\%2 /persistent:yes
